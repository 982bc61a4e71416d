/*
 * Runs an Alipay payment in two stages: payAction() asks the server for an order string while a
 * loading dialog is up, then pay() hands that string to the Alipay SDK on a worker thread. The
 * SDK's outcome becomes a PayActionEvent, posted on the default EventBus from the main thread, and
 * a successful payment is also reported to the server by notifyServer(). mPayFlg guards against
 * overlapping order requests, and it covers only this helper instance.
 */
package com.renmelio.ksgb.fastread.module.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.view.LoadingDialog;
import com.renmelio.ksgb.fastread.module.pay.bean.AliOrderBean;
import com.renmelio.ksgb.fastread.module.pay.bean.OrderRequestParams;
import com.renmelio.ksgb.fastread.module.pay.bean.PayResult;
import com.renmelio.ksgb.fastread.module.pay.event.PayActionEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

public class AliPayHelper {
    private Activity mActivity;
    /**
     * True from the moment an order request is sent until its success or error callback runs.
     */
    private boolean mPayFlg;
    private LoadingDialog mLoadingDialog;

    public AliPayHelper(Activity activity) {
        mActivity = activity;
        mLoadingDialog = new LoadingDialog(mActivity, "\u6b63\u5728\u52a0\u8f7d\u4e2d");
    }

    public Activity getActivity() {
        return mActivity;
    }


    /**
     * 支付宝支付
     */
    public void payAction(OrderRequestParams params) {
        // A second tap while the order request is still pending is ignored.
        if (mPayFlg) {
            return;
        }
        mPayFlg = true;
        mLoadingDialog.show();
        // The order params are serialized to JSON and flattened back into a string map so they can
        // go out as form fields. The request runs on the io scheduler, and callbacks arrive on the
        // main thread, where the dialog can be touched.
        RetrofitHelper.getInstance().createService(PayService.class)
                .getAliOrder(JsonUtils.jsonStrToMap(params.toJsonStr()))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AliOrderBean>() {
                    @Override
                    public void onResponse(BaseResult<AliOrderBean> response, AliOrderBean content, Disposable disposable) {
                        mPayFlg = false;
                        mLoadingDialog.dismiss();
                        // A null body ends the flow here without paying or posting any event;
                        // otherwise the ali_pay field is the order string handed to the SDK.
                        if (content != null) pay(content.ali_pay);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        super.onError(errCode, errMsg);
                        // Clearing the flag on both paths lets the user try again after a failure.
                        mPayFlg = false;
                        mLoadingDialog.dismiss();
                        ToastUtil.showMessage(mActivity.getResources().getString(R.string.error_back));
                    }
                });
    }

    /**
     * 调起支付宝支付
     */
    public void pay(final String payInfo) {
        // Without an order string there is nothing to send to the SDK, so no thread starts and no
        // event is posted.
        if (payInfo == null) {
            return;
        }
        // Created on the calling thread but bound to the main looper, so the worker thread can
        // post the result back to the UI thread.
        final Handler mHandler = new Handler(Looper.getMainLooper());
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                // PayTask.pay blocks until the Alipay flow finishes, which is why this runs on its
                // own thread instead of the main one.
                final String result = alipay.pay(payInfo, true);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayResult payResult = new PayResult(result);
                        final String resultStatus = payResult.getResultStatus();
                        final PayActionEvent event = new PayActionEvent();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            event.isSuccess = true;
                            // Only a successful payment is reported to the server; the event below
                            // is posted for both outcomes.
                            notifyServer(payResult);
                        } else {
                            event.isSuccess = false;
                        }
                        EventBus.getDefault().post(event);
                    }
                });
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void notifyServer(PayResult payResult) {
        // Starts from the common request fields produced by BaseRequestParams and adds the four
        // SDK result values; resultInfo and result both carry getResult().
        String resultInfo = payResult.getResult();
        String memo = payResult.getMemo();
        String resultStatus = payResult.getResultStatus();
        String result = payResult.getResult();
        Map<String, String> params = JsonUtils.jsonStrToMap(new BaseRequestParams().toJsonStr());
        params.put("resultInfo", resultInfo);
        params.put("memo", memo);
        params.put("resultStatus", resultStatus);
        params.put("result", result);
        RetrofitHelper.getInstance().createService(PayService.class)
                .notifyServerByAliPay(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody content) {
                        try {
                            // A non-empty reply posts another PayActionEvent carrying its
                            // constructor defaults; an unreadable body is only logged.
                            String result = content.string();
                            if (!TextUtils.isEmpty(result)) {
                                EventBus.getDefault().post(new PayActionEvent());
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
