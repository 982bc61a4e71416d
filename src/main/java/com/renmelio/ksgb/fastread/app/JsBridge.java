/*
 * Exposes methods to JavaScript in a WebView through @JavascriptInterface. Pages can route to
 * in-app URLs, close the hosting activity, open the payment-type dialog, post charge-success and
 * profile-refresh events on the default EventBus, trigger sign-in and read the current user ID.
 * Each instance wraps one Activity. Navigation and close calls are ignored once that activity is
 * finishing. Dialog calls are posted to the UI thread because JavaScript interface methods are
 * invoked on a WebView background thread, not the main thread.
 */
package com.renmelio.ksgb.fastread.app;

import android.app.Activity;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.renmelio.ksgb.fastread.common.urlrouter.UrlRouter;
import com.renmelio.ksgb.fastread.module.pay.PayTypeSelectDialog;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.module.personal.bean.BindInfo;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;
import com.renmelio.ksgb.fastread.module.signin.presenter.SignInPresenter;

import org.greenrobot.eventbus.EventBus;

public class JsBridge {
    private Activity mActivity;

    public JsBridge(Activity activity) {
        mActivity = activity;
    }

    @JavascriptInterface
    public void jump(String url) {
        // Calls that arrive after the activity has begun finishing are dropped, so a late page
        // script cannot route from a closing screen.
        if (mActivity.isFinishing()) return;
        Log.d("wcy", "url=" + url);
        UrlRouter.from(mActivity).jump(url);
    }

    @JavascriptInterface
    public void exit() {
        if (mActivity.isFinishing()) return;
        mActivity.finish();
    }

    /**
     * 退出页面
     */
    @JavascriptInterface
    public void exitPage() {
        if (mActivity.isFinishing()) return;
        mActivity.finish();
    }

    /**
     * 普通充值
     */
    @JavascriptInterface
    public void pay(int thirdType, int payType) {
        // The two-argument overload of PayTypeSelectDialog.show is used, with no coupon flag or
        // strategy id.
        mActivity.runOnUiThread(() -> PayTypeSelectDialog.show(mActivity, thirdType, payType));
    }


    /**
     * 天天vip充值
     */
    @JavascriptInterface
    public void payDay(int thirdType, int payType, int is_user_cj_coupon, int strategy_id) {
        // The coupon flag and strategy id are passed unchanged to the four-argument overload;
        // payAd makes the identical call, so the two differ only in the method name the page
        // invokes.
        mActivity.runOnUiThread(() -> PayTypeSelectDialog.show(mActivity, thirdType, payType, is_user_cj_coupon, strategy_id));
    }

    /**
     * 看广告获得vip充值
     */
    @JavascriptInterface
    public void payAd(int thirdType, int payType, int is_user_cj_coupon, int strategy_id) {
        mActivity.runOnUiThread(() -> PayTypeSelectDialog.show(mActivity, thirdType, payType,is_user_cj_coupon,strategy_id));
    }

    @JavascriptInterface
    public void notifyChargeSuccess() {
        // EventBus posts on the calling thread, so subscribers using the default delivery mode
        // receive this on the bridge thread rather than the main thread.
        PayActionEvent payActionEvent = new PayActionEvent();
        payActionEvent.isSuccess = true;
        EventBus.getDefault().post(payActionEvent);
    }

    /**
     * 签到
     */
    @JavascriptInterface
    public void signIn() {
        // The presenter is built with a null constructor argument, so no view is handed to it for
        // this request.
        new SignInPresenter(null).signIn();
    }

    @JavascriptInterface
    public String getUserId() {
        // The ID is returned synchronously to the page as the JavaScript call's string result.
        return UserUtils.getUserId();
    }

    /**
     * 刷新个人中心
     */
    @JavascriptInterface
    public void refreshPersonCenter() {
        // BindInfo is reused as the refresh signal with result set to true; every subscriber to
        // BindInfo on the default bus receives it.
        BindInfo bindInfo = new BindInfo();
        bindInfo.result = true;
        EventBus.getDefault().post(bindInfo);
    }
}
