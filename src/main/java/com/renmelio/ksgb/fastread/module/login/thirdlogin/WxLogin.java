/*
 * Starts WeChat authorization for login, withdraw binding or account binding, without an activity
 * of its own. Each static entry point debounces taps, sets the static WXEntryActivity.WX_TYPE and
 * creates an instance, whose constructor registers it on EventBus. startLogin then shows a loading
 * dialog and sends a SendAuth request. The instance stays registered until a BindEvent or BindInfo
 * arrives, which dismisses the dialog and unregisters it.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import android.content.Context;

import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.login.event.BindEvent;
import com.renmelio.ksgb.fastread.module.personal.bean.BindInfo;
import com.renmelio.ksgb.fastread.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WxLogin {
    private Context mContext;

    /**
     * Shared by login, bindWithdraw and bind, so a tap on any of them within 500 ms of the last
     * accepted one is ignored.
     */
    private static long sClickTime = 0L;

    public static void login(Context context){
        if (System.currentTimeMillis() - sClickTime < 500L) {
            return;
        }

        sClickTime = System.currentTimeMillis();

        // WX_TYPE is static and is set before the request goes out. login uses 3, bindWithdraw 2
        // and bind 4, and each later call overwrites the value.
        WXEntryActivity.WX_TYPE = 3;
        new WxLogin(context).startLogin();
    }

    public static void bindWithdraw(Context context){
        if (System.currentTimeMillis() - sClickTime < 500L) {
            return;
        }

        sClickTime = System.currentTimeMillis();

        WXEntryActivity.WX_TYPE = 2;
        new WxLogin(context).startLogin();
    }

    public static void bind(Context context){
        if (System.currentTimeMillis() - sClickTime < 500L) {
            return;
        }

        sClickTime = System.currentTimeMillis();

        WXEntryActivity.WX_TYPE = 4;
        new WxLogin(context).startLogin();
    }

    LoadingDialog mLoadingDialog;

    public WxLogin(Context mContext) {
        this.mContext = mContext;

        EventBus.getDefault().register(this);
    }

    private void startLogin() {
        mLoadingDialog = new LoadingDialog(mContext, "正在加载中");
        mLoadingDialog.show();

        IWXAPI api = WXAPIFactory.createWXAPI(mContext, WXEntryActivity.getWxAppID(mContext));
        // Registers the app id from WXEntryActivity.getWxAppID with the WeChat API before checking
        // for the client.
        api.registerApp(WXEntryActivity.getWxAppID(mContext));
        if (api.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope; state carries the app's package name.
            req.scope = "snsapi_userinfo";
            req.state = mContext.getPackageName();
            api.sendReq(req);
        } else {
            // Without WeChat installed, the dialog is closed at once and only the toast remains.
            mLoadingDialog.dismiss();

            ToastUtil.showMessage(mContext, "请安装微信客户端");
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindEvent bindEvent) {

        // Two subscribers, one for each event type, end the flow the same way, and unregistering
        // removes this instance from EventBus.
        mLoadingDialog.dismiss();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void handleBindEvent(BindInfo bindInfo) {

        mLoadingDialog.dismiss();

        EventBus.getDefault().unregister(this);
    }
}
