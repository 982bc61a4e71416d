/*
 * Runs QQ sign-in as a short-lived activity that either logs the user in or binds a QQ account,
 * depending on which static entry point launched it. onCreate shows a loading dialog and opens QQ
 * authorization, whose result comes back through onActivityResult into QQLoginListener. That
 * listener copies openid and token into the Tencent instance. QQUserInfoListener then fetches the
 * profile, saves nickname and avatar URL to preferences and passes openid and token to BindHelper.
 * The activity closes on a BindEvent, or when either listener reports an error or a cancel.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.login.activity.LoginActivity;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.personal.retrofit.BindLoginRequestParam;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import sjj.alog.Log;

public class QQLogin extends FragmentActivity implements LoginActivity{
    Tencent mTencent;

    QQLoginListener mQQLoginListener;

    LoadingDialog mLoadingDialog;

    /**
     * Time of the last accepted tap, shared by login and bind and kept across activity instances
     * because it is static.
     */
    private static long sClickTime = 0L;

    /**
     * Intent extra whose value, TYPE_LOGIN or TYPE_BIND, picks the mode later sent to BindHelper.
     */
    private static String KEY_TYPE = "com.renmelio.ksgb.fastread.module.login.thirdlogin.QQLogin.KEY_TYPE";

    private static String TYPE_LOGIN = "TYPE_LOGIN";

    private static String TYPE_BIND = "TYPE_BIND";

    public static void login(Context context){
        if (!isQQClientAvailable(context)) {
            ToastUtil.showMessage(context, "请安装腾讯QQ客户端");
            return;
        }

        // Debounce example: after a tap accepted at 1000 ms, a tap at 1300 ms gives 300 < 500 and
        // is dropped, while one at 1600 ms gives 600 and goes through. The client check runs
        // first, so a missing client shows the toast on every tap without touching sClickTime.
        if (System.currentTimeMillis() - sClickTime < 500L) {
            return;
        }

        sClickTime = System.currentTimeMillis();

        Intent intent = new Intent(context, QQLogin.class);

        intent.putExtra(KEY_TYPE, TYPE_LOGIN);

        context.startActivity(intent);
    }

    public static void bind(Context context){
        if (!isQQClientAvailable(context)) {
            ToastUtil.showMessage(context, "请安装腾讯QQ客户端");
            return;
        }

        if (System.currentTimeMillis() - sClickTime < 500L) {
            return;
        }

        sClickTime = System.currentTimeMillis();

        Intent intent = new Intent(context, QQLogin.class);

        intent.putExtra(KEY_TYPE, TYPE_BIND);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mLoadingDialog = new LoadingDialog(this, "正在加载中");

        // Created before login is called; its openid and token are filled in later by
        // initOpenidAndToken.
        mTencent = Tencent.createInstance(getString(R.string.qq_app_id), this);

        mLoadingDialog.show();

        // The listener is kept in a field because onActivityResult must hand QQ's result to this
        // same listener; the EventBus registration that follows lets a BindEvent close the
        // activity.
        mTencent.login(this, "get_simple_userinfo", mQQLoginListener = new QQLoginListener());

        EventBus.getDefault().register(this);
    }

    /**
     * Main-thread subscriber with priority 100 that ends the flow on a BindEvent.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent bindEvent) {

        mLoadingDialog.dismiss();

        finish();
    }

    protected void onDestroy() {
        super.onDestroy();

        // Also closes the dialog when a listener calls finish.
        mLoadingDialog.dismiss();

        EventBus.getDefault().unregister(this);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // QQ's authorization result arrives here and Tencent.onActivityResultData routes it to
        // mQQLoginListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, mQQLoginListener);
    }

    private void getQQUserInfo() {
        if (null != mTencent && mTencent.isSessionValid()) {
            UserInfo userInfo = new UserInfo(this, mTencent.getQQToken());
            QQUserInfoListener listener = new QQUserInfoListener();
            userInfo.getUserInfo(listener);
        }
    }

    /**
     * Scans installed packages for the QQ package name; a null list counts as not installed.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng tracking uses the simple class name as the page name, and onPause ends the same
        // page.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

    /**
     * 初始化QQ登录回调监听
     */
    class QQLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            // 登录成功
            Log.i("onComplete");
            // A null or empty response stops here, before any token is stored or user info
            // requested.
            JSONObject infoObj = (JSONObject) response;
            if (infoObj == null || infoObj.length() == 0) {
                Log.i("wcy QQ login failed");
                return;
            }
            // Tokens must be on mTencent first, because getQQUserInfo checks its session and
            // builds UserInfo from its token.
            initOpenidAndToken(infoObj);
            getQQUserInfo();
        }

        @Override
        public void onError(UiError e) {
            // 登录失败
            Log.i("wcy QQ login failed,code:" + e.errorMessage);

            finish();
        }

        @Override
        public void onCancel() {
            finish();
        }

        /**
         * All three keys are read with getString before anything is set, so a single missing key
         * throws and leaves mTencent's token and openid unchanged.
         */
        private void initOpenidAndToken(JSONObject jsonObject) {
            try {
                String openId = jsonObject.getString("openid");
                String token = jsonObject.getString("access_token");
                String expires = jsonObject.getString("expires_in");
                mTencent.setAccessToken(token, expires);
                mTencent.setOpenId(openId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    class QQUserInfoListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            JSONObject jsonObj = (JSONObject)response;
            if (jsonObj == null || jsonObj.length() == 0) {
                return;
            }
            // Prefers figureurl_qq_2 and falls back to figureurl_2; if both are absent, an empty
            // string is stored.
            String imageUrl = jsonObj.optString("figureurl_qq_2", "");

            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = jsonObj.optString("figureurl_2", "");
            }
            String nickName =  jsonObj.optString("nickname", "");
            Log.i("wcy imageUrl:" + imageUrl + ",nickname:" + nickName + "   "+response);
            // Nickname and avatar are saved to the "config" preferences under nick_name and
            // header_img before binding starts.
            StorageUtils
                    .setPreference(Xutils.getContext(), "config", "nick_name",
                            nickName);
            StorageUtils
                    .setPreference(Xutils.getContext(), "config", "header_img",
                            imageUrl);

            String type = getIntent().getStringExtra(KEY_TYPE);

            // Any type other than TYPE_LOGIN, including a missing extra, yields "bind". The
            // request carries the openid and access token set by initOpenidAndToken, tagged "qq".
            BindHelper.bind(
                    QQLogin.this,
                    new BindLoginRequestParam(
                            TYPE_LOGIN.equals(type) ? "login"
                                    : "bind",
                            mTencent.getOpenId(),
                            "qq",
                            mTencent.getAccessToken()
                    )
            );


        }

        @Override
        public void onError(UiError e) {
            finish();

            ToastUtil.showMessage(QQLogin.this, "uiError" + e.errorMessage);
        }

        @Override
        public void onCancel() {
            finish();
        }

    }

}
