/*
 * Receives WeChat SDK callbacks and turns a login authorization into an account bind, login or
 * withdraw binding. onCreate and onNewIntent hand the intent to the SDK, which calls onResp. A
 * successful auth code goes to getAccessToken, whose openid and access token feed getWxUserInfo.
 * That method stores the nickname and avatar and then branches on the static WX_TYPE. While alive
 * the activity is registered with EventBus, and it finishes when any BindInfo or BindEvent is
 * posted, including the ones onResp posts itself.
 */
package com.renmelio.ksgb.fastread.wxapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.StorageUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.module.login.activity.LoginActivity;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.BindHelper;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.ThirdService;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.WxAccessTokenParams;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.WxRetrofit;
import com.renmelio.ksgb.fastread.module.personal.bean.BindInfo;
import com.renmelio.ksgb.fastread.module.personal.retrofit.BindLoginRequestParam;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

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

public class WXEntryActivity extends FragmentActivity implements IWXAPIEventHandler, LoginActivity {

    /**
     * Values for WX_TYPE. getWxUserInfo tests only TYPE_BIND and TYPE_LOGIN, so TYPE_OTHER and
     * TYPE_BIND_WITHDRAW both take the withdraw-binding branch.
     */
    public static final int TYPE_OTHER = 1;

    public static final int TYPE_BIND_WITHDRAW = 2;

    public static final int TYPE_LOGIN = 3;

    public static final int TYPE_BIND = 4;
    /**
     * Set in onCreate and reused by onNewIntent, so it must exist before a new intent arrives.
     */
    IWXAPI mApi;

    /**
     * Static, so it keeps the last assigned value across activity instances, starting at
     * TYPE_OTHER.
     */
    public static int WX_TYPE = TYPE_OTHER;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApi = WXAPIFactory.createWXAPI(getApplicationContext(), WXEntryActivity.getWxAppID(this), false);
        // Dispatches the launching intent to onReq or onResp on this activity.
        mApi.handleIntent(getIntent(), this);
        // Undone in onDestroy. Both subscribers only finish the activity.
        EventBus.getDefault().register(this);
    }

    public static final String getWxAppID(Context context){
        return context.getString(R.string.wx_app_id);
    }

    public static final String getWxAppSecret(Context context){
        return context.getString(R.string.wx_app_secret);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent delivered to a reused instance.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only types 1 and 2 have a branch. A response of any other type changes nothing here and
        // does not finish the activity.
        switch (baseResp.getType()){
            case 1: //登陆
                // On errCode 0 with a SendAuth.Resp the code is exchanged for a token, and the
                // activity stays open for the network calls that follow.
                if (0 == baseResp.errCode){
                    if (baseResp instanceof SendAuth.Resp){
                        String code = ((SendAuth.Resp) baseResp).code;
                        getAccessToken(code);
                    }
                }else if (-2 == baseResp.errCode){
                    // For errCode -2, an empty BindInfo and a BindEvent with code 0 are posted so
                    // that subscribers, this activity included, are notified before it finishes.
                    BindEvent event = new BindEvent();
                    event.code = 0;
                    EventBus.getDefault().post(new BindInfo());
                    EventBus.getDefault().post(event);
                    finish();
                }
                else {
                    ToastUtil.showMessage(this, "微信授权失败");
                    finish();
                }
                //微信登录
                break;
            // Type 2 finishes the activity whatever errCode it carries.
            case 2:
                if (0 == (baseResp.errCode)){

                }else {
                }
                finish();
                break;
        }
    }
    /**
     * Trades the authorization code for an access token through WxRetrofit. The request runs on
     * the io scheduler and its result is delivered on the main thread, so the toast and finish
     * calls below are safe to make there.
     */
    private void getAccessToken(String code){
        WxAccessTokenParams params = new WxAccessTokenParams();
        params.appid = getWxAppID(this);
        params.secret = getWxAppSecret(this);
        params.code = code;
        // This is the standard OAuth 2.0 grant type for exchanging an authorization code.
        params.grant_type = "authorization_code";
        WxRetrofit.getInstance().createService(ThirdService.class).getAccessToken(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable throwable) {
                        Log.d("wxdebug", "getAccessToken error", throwable);
                        ToastUtil.showMessage(WXEntryActivity.this, "微信授权失败");
                        finish();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        ResponseBody body = responseBody;
                        try {
                            // string() reads the whole response body in one go, and the body
                            // cannot be read a second time.
                            String json = body.string();
                            if (json != null) {
                                try {
                                    JSONObject object = new JSONObject(json);
                                    // getString throws JSONException if openid or access_token is
                                    // missing, which leads to the failure toast. optString instead
                                    // returns an empty string for a missing unionid.
                                    String openId = object.getString("openid");
                                    String unionid = object.optString("unionid");
                                    String accessToken = object.getString("access_token");
                                    getWxUserInfo(accessToken, openId, unionid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showMessage(WXEntryActivity.this, "微信授权失败");
                                    finish();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }
                });
    }

    /**
     * Requests the user's profile with the access token and openid, then starts the bind request
     * that WX_TYPE selects.
     */
    private void getWxUserInfo(String access, String openId, String unionId){
        WxRetrofit.getInstance().createService(ThirdService.class).getWxUserInfo(access, openId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtil.showMessage(WXEntryActivity.this, "微信授权失败");
                        finish();
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        ResponseBody body = responseBody;
                        try {
                            String json = body.string();
                            if (json != null){
                                try {
                                    JSONObject object = new JSONObject(json);
                                    String nick_name = object.optString("nickname");
                                    String head_img = object.optString("headimgurl");
                                    // Both values go into the "config" preferences before any
                                    // binding starts. Either is an empty string when its key is
                                    // absent from the response.
                                    StorageUtils.setPreference(Xutils.getContext(), "config", "nick_name", nick_name);
                                    StorageUtils.setPreference(Xutils.getContext(), "config", "header_img", head_img);
                                    // Example: WX_TYPE 4 sends a "bind" request and WX_TYPE 3
                                    // sends "login", each with the openid, "weixin" and the access
                                    // token. WX_TYPE 1 or 2 calls bindWxWitdraw with the openid
                                    // and nickname.
                                    if (TYPE_BIND == WX_TYPE){
                                        BindHelper.bind(WXEntryActivity.this, new BindLoginRequestParam("bind", openId, "weixin", access));
                                    }else if (WX_TYPE == TYPE_LOGIN){ //登陆
                                        BindHelper.bind(WXEntryActivity.this, new BindLoginRequestParam("login", openId, "weixin", access));
                                    }else { //提现绑定
                                        BindHelper.bindWxWitdraw(openId, nick_name);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {}
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so that EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Priority 100 runs these handlers ahead of lower-priority subscribers on the main thread.
     * Both overloads simply close this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleBindEvent(BindInfo info) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void handleBindEvent(BindEvent event) {
        finish();
    }
}
