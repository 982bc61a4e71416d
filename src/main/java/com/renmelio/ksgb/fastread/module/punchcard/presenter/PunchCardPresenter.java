/*
 * Drives the withdrawal screen: it binds a WeChat or Alipay withdrawal account, loads the
 * bound-account list and the wallet detail, and submits withdrawal requests, reporting to an
 * IWithdrawBindView set through setView. The two bind calls use a Retrofit Callback on a raw
 * ResponseBody and parse the JSON by hand, reading result.status.code, where 0 means success. The
 * other three go through RxJava with compose(asyncRequest()) and a BaseObserver, which delivers an
 * already parsed BaseResult. The view lives in this class's own field, not in the base presenter,
 * and each view call is guarded against null.
 */
package com.renmelio.ksgb.fastread.module.punchcard.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.ALog;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.module.personal.bean.MyWalletData;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardService;
import com.renmelio.ksgb.fastread.module.punchcard.bean.WithdrawApplyResultBean;
import com.renmelio.ksgb.fastread.module.punchcard.bean.WithdrawBindInfoBean;
import com.renmelio.ksgb.fastread.module.punchcard.view.IWithdrawBindView;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PunchCardPresenter extends BaseMvpPresenter {

    /**
     * Set only by setView and null until then, so replies that arrive earlier reach no view.
     */
    private IWithdrawBindView view;
    private Subject<Integer> mLifeCyclerSubject;

    /**
     * Built once in the constructor and used by both bind calls; the Rx loaders below create a
     * fresh service per call instead.
     */
    private PunchCardService service;
    public PunchCardPresenter(Subject<Integer> lifeCyclerSubject) {
        super(lifeCyclerSubject);
        mLifeCyclerSubject = lifeCyclerSubject;
        service = RetrofitHelper.getInstance().createService(PunchCardService.class);
    }

    /**
     * Call this before starting any request, because the callbacks read this field when the reply
     * arrives, not when the request starts.
     */
    public void setView(IWithdrawBindView iWithdrawBindView){
        this.view = iWithdrawBindView;
    }

    /**
     * 微信提现账号绑定
     */
    public void bindWeixinWithdraw(String code, String openid){
        // enqueue returns at once; onResponse or onFailure runs later with the reply.
        service.withdrawBindWeixin(code, openid).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.body() != null){
                        // The body can be read only once; the text is expected to look like
                        // {"result":{"status":{"code":0,"msg":"..."}}}.
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject resultObj = jsonObject.optJSONObject("result");
                        JSONObject statusObj = resultObj.optJSONObject("status");
                        // optInt gives 0 for an absent or non-numeric code, so a status object
                        // without a code is taken as success.
                        int code = statusObj.optInt("code");
                        // Success goes to bindWeixinSuccess. Any other code goes to showError.
                        if(code == 0){
                            ALog.d("微信提现绑定成功!");
                            if(view != null){
                                view.bindWeixinSuccess();
                            }
                        } else if(view != null){
                            // The message comes from the same status object as the code.
                            view.showError(code, statusObj.optString("msg"));
                        }
                    }
                } catch (Exception e) {
                    // A parse error, or a missing result or status object, ends here, and is
                    // reported through showError.
                    e.printStackTrace();
                    if(view != null){
                        view.showError(-1, e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Transport failures, such as no connection or a timeout, report code -1, just
                // like a parse error in onResponse.
                if(view != null){
                    view.showError(-1, t.getMessage());
                }
            }
        });
    }

    /**
     * 支付宝提现账号绑定
     */
    public void bindAlipayWithdraw(String user_id){
        // Same request shape and JSON parsing as bindWeixinWithdraw; a code of 0 calls
        // bindAlipaySuccess.
        service.withdrawBindAlipay(user_id).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if(response.body() != null){
                        String result = response.body().string();
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject resultObj = jsonObject.optJSONObject("result");
                        JSONObject statusObj = resultObj.optJSONObject("status");
                        int code = statusObj.optInt("code");
                        if(code == 0){
                            ALog.d("支付宝提现绑定成功!");
                            if(view != null){
                                view.bindAlipaySuccess();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception from reading or parsing the body lands here with code -1.
                    if(view != null){
                        view.showError(-1, e.getMessage());
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(view != null){
                    view.showError(-1, t.getMessage());
                }
            }
        });
    }

    /**
     * 提现页绑定信息显示
     */
    public void getWithdrawBindInfo(){
        // When offline with a view attached, the view gets -1 and "no net" and no request is sent.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && view != null) {
            view.showError(-1, "no net");
            return;
        }
        // compose(asyncRequest()) applies the base presenter's transformer before the BaseObserver
        // subscribes.
        RetrofitHelper.getInstance().createService(PunchCardService.class).getWithdrawBindInfo()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<WithdrawBindInfoBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<WithdrawBindInfoBean>> result, List<WithdrawBindInfoBean> o, Disposable d) {
                        // The list reaches showContent only when BaseResult.isNotNull accepts the
                        // wrapper; otherwise the reply is dropped silently.
                        if (view != null && BaseResult.isNotNull(result)) {
                            view.showContent(o);
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // super.onError runs BaseObserver's own handling first, then the view gets
                        // the same code and message.
                        super.onError(code, msg);
                        if (view != null) {
                            view.showError(code, msg);
                        }
                    }
                });
    }

    /**
     * 申请提现
     * @param cash 提现金额
     * @param type 提现方式
     */
    public void applyWithdraw(int cash, int type){
        // Being offline goes to showError, but server errors below go to applyWithdrawFail, so the
        // view must handle both paths for one request.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && view != null) {
            view.showError(-1, "no net");
            return;
        }
        // cash and type are sent unchanged, and no range check happens here.
        RetrofitHelper.getInstance().createService(PunchCardService.class)
                .getWithdrawApplyResult(cash, type)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<WithdrawApplyResultBean>() {
                    @Override
                    public void onResponse(BaseResult<WithdrawApplyResultBean> result, WithdrawApplyResultBean o, Disposable d) {
                        if (view != null && BaseResult.isNotNull(result)) {
                            view.getApplyWithdrawSuccess(o);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (view != null) {
                            view.applyWithdrawFail(code, msg);
                        }
                    }
                });
    }

    /**
     * Fetches the wallet detail with a fixed "1" argument and passes the MyWalletData to
     * myWalletDetail, with the same offline and error handling as getWithdrawBindInfo.
     */
    public void GetWalletDetail() {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && view != null) {
            view.showError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(PunchCardService.class).myWalletDetail("1")
                .compose(asyncRequest())
                .subscribe(new BaseObserver<MyWalletData>() {
                    @Override
                    public void onResponse(BaseResult<MyWalletData> result, MyWalletData o, Disposable d) {
                        if (view != null && BaseResult.isNotNull(result)) {
                            view.myWalletDetail(o);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (view != null) {
                            view.showError(code, msg);
                        }
                    }
                });
    }
}
