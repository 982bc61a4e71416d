/*
 * Presenter for account screens that fetches charge, consume and comment lists and third-party
 * binding info, and routes each result to whichever view was registered for it. The list requests
 * go through a PersonCenterModel, which checks the network and tracks subscriptions. Binding info
 * and the message count call the Retrofit service directly. Views are set through the setters
 * before a request is made. detachView() cancels the model's requests and nulls every view, so
 * callbacks arriving afterwards return without touching a view.
 */
package com.renmelio.ksgb.fastread.module.personal.presenter;

import android.util.Log;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.module.login.bean.ChargeBean;
import com.renmelio.ksgb.fastread.module.login.bean.ConsumeBean;
import com.renmelio.ksgb.fastread.module.login.thirdlogin.ThirdService;
import com.renmelio.ksgb.fastread.module.personal.bean.CommentBean;
import com.renmelio.ksgb.fastread.module.personal.bean.ThirdBindInfo;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AccountPresenter extends BaseMvpPresenter {
    /**
     * Owns the subscriptions of the charge, consume and comment requests; detachView() cancels
     * them through it.
     */
    PersonCenterModel mModel = new PersonCenterModel();
    /**
     * Each view field is optional: a null view makes the matching callback return early, so a
     * request whose view was never set, or was detached, runs without visible effect.
     */
    IGenrialMvpView<BaseResult<List<ChargeBean>>> mChargeView;
    IGenrialMvpView<BaseResult<List<ConsumeBean>>> mConsumeView;
    IGenrialMvpView<BaseResult<List<CommentBean>>> mCommentView;

    IGenrialMvpView<BaseResult<ThirdBindInfo>> mThridView;

    public AccountPresenter(Subject stopSubject) {
        super(stopSubject);
    }

    public void setThirdBindView(IGenrialMvpView mThridView) {
        this.mThridView = mThridView;
    }

    public void setChargeView(IGenrialMvpView<BaseResult<List<ChargeBean>>> mChargeView) {
        this.mChargeView = mChargeView;
    }

    public void setConsumeView(IGenrialMvpView<BaseResult<List<ConsumeBean>>> mConsumeView) {
        this.mConsumeView = mConsumeView;
    }

    public void setCommentView(IGenrialMvpView<BaseResult<List<CommentBean>>> mCommentView) {
        this.mCommentView = mCommentView;
    }

    /**
     * When offline, the model reports onError(-1, "no net") synchronously, before any request is
     * built, so the view may receive the error during this very call.
     */
    public void getChargeInfos(PageRequestParams params) {

        mModel.getChargeInfos(params, new INetCommCallback<BaseResult<List<ChargeBean>>>() {

            @Override
            public void onResponse(BaseResult<List<ChargeBean>> data) {
                if (mChargeView == null) {
                    return;
                }
                // On both paths loading is dismissed before content or error is shown. If the
                // model drops a response that fails BaseResult.isNotNull, neither callback runs
                // and dismissLoading() is not called.
                mChargeView.dismissLoading();
                mChargeView.showContent(data);
            }

            @Override
            public void onError(int code, String message) {
                if (mChargeView == null) {
                    return;
                }
                mChargeView.dismissLoading();
                mChargeView.showError(code, message);
            }
        });
    }

    public void getConsumeInfos(PageRequestParams params) {
        mModel.getConsumeInfos(params, new INetCommCallback<BaseResult<List<ConsumeBean>>>() {
            @Override
            public void onResponse(BaseResult<List<ConsumeBean>> data) {
                if (mConsumeView == null) {
                    return;
                }
                mConsumeView.dismissLoading();
                mConsumeView.showContent(data);
            }

            @Override
            public void onError(int code, String message) {
                if (mConsumeView == null) {
                    return;
                }
                mConsumeView.dismissLoading();
                mConsumeView.showError(code, message);
            }
        });
    }

    /**
     * Unlike the list requests, this one is not tracked by the model, so detachView() does not
     * cancel it; the callbacks instead check the observer's disposed state and the null view.
     */
    public void queryThirdBindInfos() {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            // Without network the view gets code -1, but dismissLoading() is not called here,
            // unlike the list requests.
            if (mThridView != null)
                mThridView.showError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(ThirdService.class).getThirdBindInfo()
                .compose(asyncRequest()).subscribe(new BaseObserver<ThirdBindInfo>() {
            @Override
            public void onResponse(BaseResult<ThirdBindInfo> response, ThirdBindInfo data, Disposable disposable) {
                if (mDisposable.isDisposed()) {
                    return;
                }
                // A response failing BaseResult.isNotNull is dropped and the view is not told.
                if (mThridView != null && BaseResult.isNotNull(response)) {
                    mThridView.showContent(response);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // The base observer's error handling runs first, even when the result is then
                // ignored.
                super.onError(code, msg);
                if (mDisposable.isDisposed()) {
                    return;
                }
                if (mThridView != null) {
                    mThridView.showError(code, msg);
                }
            }
        });
    }

    public void getCommentInfos(PageRequestParams params) {
        mModel.getCommentInfos(params, new INetCommCallback<BaseResult<List<CommentBean>>>() {
            @Override
            public void onResponse(BaseResult<List<CommentBean>> data) {
                if (mCommentView == null) {
                    return;
                }
                mCommentView.dismissLoading();
                mCommentView.showContent(data);
            }

            @Override
            public void onError(int code, String message) {
                if (mCommentView == null) {
                    return;
                }
                mCommentView.dismissLoading();
                mCommentView.showError(code, message);
            }
        });
    }

    /**
     * Fire-and-forget request: with no network it returns silently, and any reply is only logged.
     */
    public void countMessage(String userId, int type) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) return;
        // The int type is sent as its decimal string, e.g. 2 becomes "2", and goes before userId
        // in the service call.
        RetrofitHelper.getInstance().createService(PersonCenterService.class).countMessage(String.valueOf(type), userId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response!=null){
                            Log.d("wcy",response.toString());
                        }

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                    }
                });
    }

    @Override
    public void detachView() {
        // Requests are cancelled before the views are nulled. A callback that still slips through
        // finds a null view and returns.
        mModel.cancel();
        mChargeView = null;
        mConsumeView = null;
        mCommentView = null;
        mThridView = null;

    }
}
