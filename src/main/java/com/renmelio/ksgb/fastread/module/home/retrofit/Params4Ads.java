/*
 * Builds ad request parameters from the device when an instance is created. It reads screen size
 * and density, the user agent, MAC address, Android ID, IMSI and IMEI, the app version, a carrier
 * code taken from the IMSI prefix, and a network type code. The constructor fills the fields and
 * then calls initNetworkInfo, and toJsonStr turns the whole object into JSON. The user agent is
 * copied from the static uaTmp, so getUa must run before any instance is built, or ua is null.
 */
package com.renmelio.ksgb.fastread.module.home.retrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

public class Params4Ads extends BaseRequestParams
{

	public String os = "android";
	public String devicetype = "1";
	public String networktype;
	public String carrierno = "unknow";
	public String ad_app_version;
	public String ua;
	public String osversion = Build.VERSION.RELEASE;
	public String vendor = Build.MANUFACTURER;
	public String model = Build.MODEL;
	public String screenwidth;
	public String screenheight;
	public String dpr;
	public String mac;
	// serialized as the "o1" key; holds the Android ID
	public String o1;


	public String gpid;
	public String orientation;
	public String imei;
	public String imsi ;

	public Params4Ads(){
		Context  c = Xutils.getContext();
		//读取基本信息
		DisplayMetrics d = c.getResources().getDisplayMetrics();
		screenwidth = String.valueOf(d.widthPixels);
		screenheight = String.valueOf(d.heightPixels);
		dpr = String.valueOf(d.densityDpi);
		// Copies the cached value, which stays null until getUa has run at least once.
		ua = uaTmp;
		mac = UserUtils.getMacAddr();
		o1 = Settings.System.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		imsi = tm.getSubscriberId();
		imei = tm.getDeviceId();
		// gpid reuses the Android ID, so the two fields always carry the same value.
		gpid=o1;
		// With no IMSI, or a prefix other than the four listed, carrierno keeps its default
		// "unknow".
		if (!TextUtils.isEmpty(imsi))
		{
			if(imsi.startsWith("46000") || imsi.startsWith("46002"))
			{
				carrierno = "1";//中国移动
			}else if(imsi.startsWith("46001"))
			{
				carrierno = "2";//中国联通
			}else if(imsi.startsWith("46003"))
			{
				carrierno = "3";//中国电信
			}
		}
		ad_app_version = Utils.getVersionName(Xutils.getContext());

		initNetworkInfo(c);
	}

	private void initNetworkInfo(Context c)
	{
		android.net.ConnectivityManager connectivityManager = (android.net.ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// The preset "7" is the value kept when there is no active network, so a null info simply
		// returns.
		networktype = "7";
		if (info == null)
			return;

		switch (info.getType())
		{
			case ConnectivityManager.TYPE_WIFI:
				networktype = "2";
				break;
			case ConnectivityManager.TYPE_MOBILE:
				// Mobile subtypes are grouped into codes: for example, NETWORK_TYPE_HSPA gives "5"
				// and LTE gives "6". UNKNOWN and any unlisted subtype keep the preset "7".
				switch (info.getSubtype())
				{
				case TelephonyManager.NETWORK_TYPE_GPRS://1
				case TelephonyManager.NETWORK_TYPE_EDGE://2
				case TelephonyManager.NETWORK_TYPE_CDMA://4
				case TelephonyManager.NETWORK_TYPE_1xRTT://7
				case TelephonyManager.NETWORK_TYPE_IDEN://11
					networktype = "4";
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS://3
				case TelephonyManager.NETWORK_TYPE_EVDO_0://5
				case TelephonyManager.NETWORK_TYPE_EVDO_A://6
                case TelephonyManager.NETWORK_TYPE_HSDPA://8
				case TelephonyManager.NETWORK_TYPE_HSUPA://9
				case TelephonyManager.NETWORK_TYPE_HSPA://10
				case TelephonyManager.NETWORK_TYPE_EVDO_B://12
				case TelephonyManager.NETWORK_TYPE_EHRPD://14
				case TelephonyManager.NETWORK_TYPE_HSPAP://15
					networktype = "5";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE://13
					networktype = "6";
					break;
				case TelephonyManager.NETWORK_TYPE_UNKNOWN://0
				default:
					break;
				}
				break;
			default : networktype = "7";
		}
	}

	@Override
	public String toJsonStr()
	{
		return JsonUtils.bean2Json(this);
	}

	public static String uaTmp;
	/**
	 * Creates a WebView only once, to read its default user agent into uaTmp, and later calls
	 * return at once. WebView creation belongs on the main thread.
	 */
	public static void getUa(){
		if (TextUtils.isEmpty(uaTmp))
		{
			WebView webView = new WebView(Xutils.getContext());
			uaTmp = webView.getSettings().getUserAgentString();
		}

	}
}
