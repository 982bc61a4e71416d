/*
 * Runs Weibo sign-in as a short-lived activity that logs in or binds, depending on which static
 * entry point launched it. onCreate installs the Weibo SDK with app id, redirect URL and scope
 * from resources, registers on EventBus and starts SSO authorization. The result returns through
 * onActivityResult into SelfWbAuthListener. A valid token is saved with AccessTokenKeeper.
 * getSinaUserInfo then requests the profile through SinaRetorfit on an IO thread and, back on the
 * main thread, saves name and avatar URL and passes uid and token to BindHelper. A BindEvent, a
 * cancel or a failure closes the activity.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.login.activity.LoginActivity;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.personal.retrofit.BindLoginRequestParam;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaLogin extends FragmentActivity implements LoginActivity {
    private SsoHandler mSsoHandler;

    LoadingDialog mLoadingDialog;

    /**
     * Last accepted tap time, shared by login and bind in this class; unlike QQLogin, no client
     * check comes before it.
     */
    private static long sClickTime = 0L;

    private static String KEY_TYPE = "com.renmelio.ksgb.fastread.module.login.thirdlogin.SinaLogin.KEY_TYPE";

    private static String TYPE_LOGIN = "TYPE_LOGIN";

    private static String TYPE_BIND = "TYPE_BIND";

    public static void login(Context context){
        // Example: after a tap at 2000 ms, a tap at 2400 ms (400 < 500) is dropped, and one at
        // 2500 ms (500 is not below 500) goes through.
        if (System.currentTimeMillis() - sClickTime < 500L) {
            return;
        }

        sClickTime = System.currentTimeMillis();

        Intent intent = new Intent(context, SinaLogin.class);

        intent.putExtra(KEY_TYPE, TYPE_LOGIN);

        context.startActivity(intent);
    }

    public static void bind(Context context){
        if (System.currentTimeMillis() - sClickTime < 500L) {
            return;
        }

        sClickTime = System.currentTimeMillis();

        Intent intent = new Intent(context, SinaLogin.class);

        intent.putExtra(KEY_TYPE, TYPE_BIND);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before startLogin, so the SDK already holds the app id, redirect URL and scope when
        // authorization begins.
        WbSdk.install(this, new AuthInfo(this, getString(R.string.sina_app_id), getString(R.string.sina_redirect_url), getString(R.string.sina_scope)));

        // Created here but only shown in startLogin.
        mLoadingDialog = new LoadingDialog(this, "正在加载中");

        // Registered before authorization starts, so a BindEvent posted at the end of the flow
        // reaches handleBindEvent.
        EventBus.getDefault().register(this);

        startLogin();
    }

    class SelfWbAuthListener implements WbAuthListener {

        @Override
        public void onSuccess(final Oauth2AccessToken token) {
            // The work is moved onto the UI thread before it touches the activity. An invalid
            // session skips both saving the token and the profile request.
            SinaLogin.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (token.isSessionValid()) {
                        AccessTokenKeeper.writeAccessToken(SinaLogin.this, token);

                        getSinaUserInfo(token);
                    }
                }
            });
        }
        @Override
        public void cancel() {
            finish();
        }

        @Override
        public void onFailure(WbConnectErrorMessage errorMessage) {
            ToastUtil.showMessage(Xutils.getContext(), errorMessage.getErrorMessage());

            finish();
        }
    }

    /**
     * Asks for the Weibo profile using the token's access token and uid. The request runs on an IO
     * thread and results come back on the main thread, where the intent and preferences are read.
     */
    private void getSinaUserInfo(final Oauth2AccessToken token) {
        SinaRetorfit.getInstance().createService(ThirdService.class)
                .getWbUserInfo(token.getToken(), token.getUid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        try {
                            // string() reads the whole body; an IOException here skips both saving
                            // and binding.
                            String result = responseBody.string();

                            if (result != null) {
                                // A JSON parse failure only skips saving nickname and avatar;
                                // binding below still runs.
                                try {
                                    JSONObject jsonObj = new JSONObject(result);

                                    // A missing name or profile_image_url is stored as an empty
                                    // string.
                                    String nickName =  jsonObj.optString("name", "");

                                    String imageUrl =  jsonObj.optString("profile_image_url", "");

                                    StorageUtils
                                            .setPreference(Xutils.getContext(), "config", "nick_name",
                                                    nickName);
                                    StorageUtils
                                            .setPreference(Xutils.getContext(), "config", "header_img",
                                                    imageUrl);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Any type other than TYPE_LOGIN, including a missing extra, maps
                                // to "bind". The Weibo uid is sent as the account id, tagged
                                // "weibo".
                                String type = getIntent().getStringExtra(KEY_TYPE);

                                BindHelper.bind(
                                        SinaLogin.this,
                                        new BindLoginRequestParam(
                                                TYPE_LOGIN.equals(type) ? "login"
                                                        : "bind",
                                                token.getUid(),
                                                "weibo",
                                                token.getToken()
                                        )
                                );
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // A failed request shows a toast and closes the activity, and onDestroy
                    // dismisses the dialog.
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();

                        ToastUtil.showMessage(Xutils.getContext(), "微博授权失败");

                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // mSsoHandler stays null until startLogin runs. Once set, it takes Weibo's authorization
        // result and reports it to SelfWbAuthListener.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    private void startLogin() {
        // The dialog shown here is dismissed by handleBindEvent or, once the activity finishes, by
        // onDestroy.
        mLoadingDialog.show();
        mSsoHandler = new SsoHandler(this);
        mSsoHandler.authorize(new SelfWbAuthListener());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mLoadingDialog.dismiss();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Main-thread subscriber with priority 100; a BindEvent ends the flow by dismissing the dialog
     * and closing the activity.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent bindEvent) {

        mLoadingDialog.dismiss();

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Umeng page tracking named after the class, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart(this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getSimpleName());
    }

}
