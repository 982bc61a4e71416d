/*
 * Keeps per-user and per-install identity in the private "config" SharedPreferences: the numeric
 * user id and its token, a device id, the push registration id and the install channel, with the
 * channel also cached in memory. It also gates actions on login. checkLogin runs the logged-in
 * action at once; otherwise it fetches the user's base info through PersonCenterService, stores a
 * post-login Runnable weakly and opens a password or quick login screen. getLoginBackRunner lets
 * the login flow take that Runnable back. The preferences are opened when the class loads, so
 * Xutils must already hold a context before any member is touched.
 */
package com.renmelio.ksgb.fastread.module.personal.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.AppConfig;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.app.constants.JumpConfig;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.util.MD5Util;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.module.personal.bean.ConfigBean;
import com.renmelio.ksgb.fastread.module.personal.bean.UserData;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterModel;
import com.renmelio.ksgb.fastread.module.personal.presenter.PersonCenterService;
import com.renmelio.ksgb.fastread.module.personal.retrofit.UserBaseInfoRequestParam;
import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import sjj.alog.Log;
import sjj.rx.AutoDisposeKt;

public class UserUtils {

    /**
     * Opened once at class load and shared by every static member.
     */
    static SharedPreferences sSharePreferences = Xutils.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);

    static String sChannelId;
    /**
     * Weakly held, so the Runnable lives only while something else keeps a strong reference to it;
     * every checkLogin call clears it first.
     */
    private static WeakReference<Runnable> sLoginBackReference;

    public static String getUserToken() {
        String userId = getUserId();

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        // The key is per user, e.g. id 123 reads USER_TOKEN_123. Returns null when no valid id is
        // stored.
        return sSharePreferences.getString("USER_TOKEN_" + userId, null);
    }

    public static String getUserId(Context context) {
        String userId = sSharePreferences.getString("user_id", "");

        // ids that are not purely numeric are treated as absent
        if (!TextUtils.isEmpty(userId) && !TextUtils.isDigitsOnly(userId)) {
            userId = "";
        }

        // Never null: a missing or non-numeric id comes back as "", which isLogin and
        // getCommonPreFix depend on.
        return userId;
    }

    public static String getUserId() {
        Context context = Xutils.getContext();
        return getUserId(context);
    }

    public static void saveUserId(String user_id) {
        sSharePreferences.edit().putString("user_id", user_id).apply();
    }

    public static void setUserToken(String userId, String token) {
    }

    public static String getDeviceId() {
        // A cached id wins. It is written only on the permission-granted path below, so without
        // READ_PHONE_STATE a pseudo id is recomputed on each call.
        String deviceId = sSharePreferences.getString("register_device_id", "");
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        TelephonyManager tm = (TelephonyManager) Xutils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Without the phone-state permission the hashed build fingerprint is returned directly and
        // is not stored.
        if (ActivityCompat.checkSelfPermission(Xutils.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            String tmDevice = getPseudo();
            return tmDevice;
        } else {
            String imei = tm.getDeviceId();
            String imsi = tm.getSubscriberId();
            String device_id = "";

            // Fallback order: IMEI, then IMSI, then the hashed fingerprint, then ANDROID_ID, then
            // the Wi-Fi MAC. Each step runs only if the previous steps left the id null or empty.
            if (!TextUtils.isEmpty(imei)) {
                device_id = imei;
            } else if (!TextUtils.isEmpty(imsi)) {
                device_id = imsi;
            }

            if (TextUtils.isEmpty(device_id)) {
                try {
                    device_id = getPseudo();
                } catch (Exception e) {
                    device_id = "";
                }
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.System.getString(Xutils.getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }

            if (TextUtils.isEmpty(device_id)) {
                WifiManager wifi = (WifiManager) Xutils.getContext()
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wifi.getConnectionInfo();
                device_id = info.getMacAddress();
            }
            // Whatever the chain produced is stored. An empty result is stored too, but the
            // isEmpty check above ignores it, so the chain reruns on the next call.
            sSharePreferences.edit().putString("register_device_id", device_id).apply();
            return device_id;
        }
    }


    public static String getMacAddr() {
        WifiManager wifi = (WifiManager) Xutils.getContext()
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        String device_id = info.getMacAddress();
        return device_id;
    }


    public static String getJpushRegistrationId() {
        String registrationId = JPushInterface.getRegistrationID(Xutils.getContext());
        // Falls back to the copy saved under jpush_reg_id when the SDK has none yet; the result
        // can still be an empty string.
        if (TextUtils.isEmpty(registrationId)) {
            registrationId = sSharePreferences.getString("jpush_reg_id", "");
        }
        return registrationId;
    }

    public static boolean isLogin() {
        // Logged in here means a numeric user id is stored. checkLogin asks
        // AppConfig.INSTANCE.isLogin() instead.
        return !TextUtils.isEmpty(getUserId());
    }

    public static String getChannelId() {
        // Lookup order: memory, then the channel_id preference, then the Walle channel suffix,
        // then the default_channel_id resource.
        if (!TextUtils.isEmpty(sChannelId))
            return sChannelId;

        sChannelId = sSharePreferences.getString("channel_id", "");

        if (!TextUtils.isEmpty(sChannelId)) {
            return sChannelId;
        }
        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(Xutils.getContext());
        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannel())) {
            // Keeps the text after the last underscore, e.g. a_b_1001 gives 1001. A channel with
            // no underscore gives split -1 and falls through to the default. commit() writes
            // synchronously.
            int split = channelInfo.getChannel().lastIndexOf("_");
            if (split > -1) {
                sChannelId = channelInfo.getChannel().substring(split + 1);
                sSharePreferences.edit().putString("channel_id", sChannelId).commit();
            }
        }
        if (TextUtils.isEmpty(sChannelId)) {
            // The default is cached in memory but not saved, so each new process reads the Walle
            // channel again.
            sChannelId = Xutils.getContext().getResources().getString(R.string.default_channel_id);
        }
        return sChannelId;
    }

    /**
     * Unlike getChannelId, this keeps the whole channel string. The prefixed default is neither
     * cached nor stored.
     */
    public static String getOriginChannelId() {
        String originChannelId = sSharePreferences.getString("origin_channel_id", "");

        if (!TextUtils.isEmpty(originChannelId)) {
            return originChannelId;
        }

        ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(Xutils.getContext());

        if (channelInfo != null && !TextUtils.isEmpty(channelInfo.getChannel())) {
            sSharePreferences.edit().putString("origin_channel_id", channelInfo.getChannel()).apply();
            return channelInfo.getChannel();
        }

        String default_channel = "zhijian_new_" + Xutils.getContext().getResources().getString(R.string.default_channel_id);

        return default_channel;
    }

    public static void resetChannelId() {
        // Only the stored copy is cleared. sChannelId still holds the old value, so getChannelId
        // keeps returning it for the rest of this process.
        sSharePreferences.edit().putString("channel_id", "").commit();
    }

    public static void getConfig(final INetCommCallback<ConfigBean> netCommCallback) {
        // Creates a new PersonCenterModel on every call and hands it the callback.
        PersonCenterModel personCenterModel = new PersonCenterModel();
        personCenterModel.getConfig(netCommCallback);
    }

    /**
     * Builds "35:" followed by 13 entries, each the length of a Build field modulo 10 plus a
     * colon; for example, a 12-character BOARD adds "2:". It then appends ANDROID_ID, which string
     * concatenation turns into "null" when absent, and Build.SERIAL, and hashes the whole string
     * with MD5Util.md5. The same device and build therefore give the same result.
     */
    private static String getPseudo() {
        String tmDevice, androidId, serial = "";
        androidId = Settings.System.getString(Xutils.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        StringBuilder devIDShort = new StringBuilder("35:");
        devIDShort.append(Build.BOARD.length() % 10).append(":");
        devIDShort.append(Build.BRAND.length() % 10).append(":");
        devIDShort.append(Build.CPU_ABI.length() % 10).append(":");
        devIDShort.append(Build.DEVICE.length() % 10).append(":");
        devIDShort.append(Build.DISPLAY.length() % 10).append(":");
        devIDShort.append(Build.HOST.length() % 10).append(":");
        devIDShort.append(Build.ID.length() % 10).append(":");
        devIDShort.append(Build.MANUFACTURER.length() % 10).append(":");
        devIDShort.append(Build.MODEL.length() % 10).append(":");
        devIDShort.append(Build.PRODUCT.length() % 10).append(":");
        devIDShort.append(Build.TAGS.length() % 10).append(":");
        devIDShort.append(Build.TYPE.length() % 10).append(":");
        devIDShort.append(Build.USER.length() % 10).append(":");
        serial = Build.SERIAL;
        tmDevice = "" + androidId;
        String devID = MD5Util.md5(devIDShort.toString() + tmDevice + serial);
        return devID;
    }

    /**
     * The request runs on the io scheduler and results arrive on the main thread. A success with
     * null data calls nothing, and any error reports code -1 with "net error". The caller owns the
     * returned Disposable.
     */
    public static Disposable getUserBaseInfo(final INetCommCallback<UserData> callback) {
        return RetrofitHelper.getInstance()
                .createService(PersonCenterService.class)
                .getUserBaseInfo(new UserBaseInfoRequestParam("1", "1", "1", "1", "1"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseResult<UserData>>() {
                    @Override
                    public void accept(BaseResult<UserData> resultEntity) throws Exception {
                        // The callback may be null; the request still runs and its result is
                        // dropped.
                        if(resultEntity.result.data!=null&&callback!=null) {
                            callback.onResponse(resultEntity.result.data);
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if(callback!=null) {
                            callback.onError(-1, "net error");
                        }
                    }
                });
    }

    @Nullable
    public static Runnable getLoginBackRunner(Runnable runnable) {
        // Returns the stored Runnable only while it is still reachable and is the very instance
        // passed in, compared by identity and not equals; otherwise returns null.
        WeakReference<Runnable> reference = sLoginBackReference;
        if (reference == null) return null;
        Runnable backRunner = reference.get();
        if (backRunner == null || backRunner != runnable) return null;
        return backRunner;
    }

    public static void checkLogin(final Context context,final Callable<Runnable> toLogin, final Runnable ifLogged) {
        // Clears any pending post-login Runnable before deciding. If logged in, runs ifLogged and
        // logs any exception. If not, fetches base info and continues in the four-argument
        // overload on the main thread.
        sLoginBackReference = null;
        if (AppConfig.INSTANCE.isLogin()) {
            if (ifLogged != null) {
                try {
                    ifLogged.run();
                } catch (Exception e) {
                    Log.e("checkLogin ", e);
                }
                // When logged in but ifLogged is null, the method ends without doing anything
                // either way.
                return;
            }
        } else {
            if(context==null) {
                return;
            }
            // getUserBaseInfo already filters out null data, and errors only show a toast, so the
            // login screen opens only after a successful fetch.
            Disposable disposable = getUserBaseInfo(new INetCommCallback<UserData>() {
                @Override
                public void onResponse(UserData userData) {
                    if(userData==null) {
                        return;
                    }
                    checkLogin(context,toLogin,ifLogged,userData);
                }

                @Override
                public void onError(int code, String message) {
                    ToastUtil.showMessage(message);
                }
            });
            // Only a FragmentActivity context gets the disposable passed to AutoDisposeKt.destroy
            // with its lifecycle; for other contexts the request is not tracked.
            if(context instanceof FragmentActivity) {
                AutoDisposeKt.destroy(disposable, "user utils check login", ((FragmentActivity) context).getLifecycle());
            }
        }
    }
    /**
     * The same check, with the user's base info already known so it can choose the login screen.
     */
    public static void checkLogin(final Context context,@Nullable Callable<Runnable> toLogin, @Nullable Runnable ifLogged,
                                  @Nullable UserData userData) {
        sLoginBackReference = null;
        if (AppConfig.INSTANCE.isLogin()) {
            if (ifLogged != null) {
                try {
                    ifLogged.run();
                } catch (Exception e) {
                    Log.e(e,e);
                }
            }
        } else {
            if(userData==null) {
                // No info yet: hands off to the three-argument overload, which fetches it and
                // calls back here only with non-null data, so the recursion ends after one round.
                checkLogin(context,toLogin,ifLogged);
                return;
            }
            if(context==null) {
                return;
            }
            if (toLogin != null) {
                Runnable runnable = null;
                try {
                    // toLogin supplies the action to resume after login. If it throws, the
                    // exception is logged and login still proceeds, just with no stored action.
                    runnable = toLogin.call();
                } catch (Exception e) {
                    Log.e("checkLogin", e);
                }
                if (runnable != null) {
                    // Held weakly, so the caller must keep its own reference to runnable until
                    // getLoginBackRunner retrieves it.
                    sLoginBackReference = new WeakReference<>(runnable);
                }
            }

            ToastUtil.showMessage("登陆后才能进行购买、充值");
            // Users with a password go to password login, keyed by the mobile bind open_id; others
            // go to quick login with their phone number.
            if(userData.isSetPassword()) {
                JumpConfig.startAccountPasswordLoginActivity(context,userData.login_bind_info.mobile_bind_info.open_id);
            } else {
                JumpConfig.startQuickLoginActivity(context, userData.phone);
            }
        }
    }

    public static String getCommonPreFix() {
        String userId = getUserId();
        // Empty for the default user id, otherwise the id plus an underscore, e.g. 123 gives 123_.
        // With no stored id the result is "_" unless the default id is itself empty.
        return userId.equals(AppConfig.INSTANCE.getDefUserId()) ? "" : userId + "_";
    }

}
