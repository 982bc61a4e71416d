package com.renmelio.ksgb.fastread.module.pay;

import android.app.Activity;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.pay.bean.OrderRequestParams;
import com.renmelio.ksgb.fastread.module.pay.bean.WxOrderBean;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;
import com.renmelio.ksgb.fastread.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付：向服务器下单 (yd/pay/weixinapp)，用返回的预支付订单调起微信。支付结果由
 * WXPayEntryActivity 以 PayActionEvent 发出。没装微信或调起失败时直接发一个未支付的 PayActionEvent，
 * 充值页据此提示失败并可重新支付。
 */
public class WxPayHelper {
    private static final String NO_WX_TIP = "请安装微信客户端";

    private Activity mActivity;
    private boolean mPayFlg;
    private LoadingDialog mLoadingDialog;

    public WxPayHelper(Activity activity) {
        mActivity = activity;
        mLoadingDialog = new LoadingDialog(mActivity, "正在加载中");
    }

    /**
     * 微信支付
     */
    public void payAction(OrderRequestParams params) {
        // 下单中不重复请求，成功、失败都会清掉标志
        if (mPayFlg) {
            return;
        }
        // 没装微信就不下单
        if (!createApi().isWXAppInstalled()) {
            ToastUtil.showMessage(mActivity, NO_WX_TIP);
            postUnpaid(BaseResp.ErrCode.ERR_UNSUPPORT, NO_WX_TIP);
            return;
        }
        mPayFlg = true;
        mLoadingDialog.show();
        RetrofitHelper.getInstance().createService(PayService.class)
                .getWxOrder(JsonUtils.jsonStrToMap(params.toJsonStr()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WxOrderBean>() {
                    @Override
                    public void onResponse(BaseResult<WxOrderBean> response, WxOrderBean content, Disposable disposable) {
                        mPayFlg = false;
                        mLoadingDialog.dismiss();
                        if (content != null) pay(content);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        mPayFlg = false;
                        mLoadingDialog.dismiss();
                        ToastUtil.showMessage(mActivity.getResources().getString(R.string.error_back));
                    }
                });
    }

    /**
     * 调起微信支付
     */
    public void pay(WxOrderBean order) {
        IWXAPI api = createApi();
        PayReq req = new PayReq();
        req.appId = order.appid;
        req.partnerId = order.partnerid;
        req.prepayId = order.prepayid;
        req.nonceStr = order.noncestr;
        req.timeStamp = order.timestamp;
        req.packageValue = order.packageValue;
        req.sign = order.sign;
        // 微信没能调起(如下单后微信被卸载)时同样按未支付处理
        if (!api.sendReq(req)) {
            postUnpaid(BaseResp.ErrCode.ERR_SENT_FAILED, "调起微信支付失败");
        }
    }

    private IWXAPI createApi() {
        String appId = WXEntryActivity.getWxAppID(mActivity);
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, appId);
        api.registerApp(appId);
        return api;
    }

    private void postUnpaid(int errCode, String errDesc) {
        PayActionEvent event = new PayActionEvent();
        event.isSuccess = false;
        event.errCode = errCode;
        event.errDesc = errDesc;
        EventBus.getDefault().post(event);
    }
}
