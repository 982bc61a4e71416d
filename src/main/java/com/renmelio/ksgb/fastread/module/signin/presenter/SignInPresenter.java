/*
 * Drives the sign-in screen's three requests through SingInService, each run through
 * asyncRequest() and a BaseObserver. getSignInInfos sends the list of sign-in records to the view
 * given by setSignInView, isSignInToday hands today's record to a callback supplied by the caller,
 * and signIn reports its outcome only as a SignInEvent on the default EventBus. The list and today
 * requests first check network availability and stop with error code -1 when offline, and their
 * handlers return early once mDisposable is disposed. detachView clears the view, so list results
 * that arrive later make no view calls.
 */
package com.renmelio.ksgb.fastread.module.signin.presenter;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInBean;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInResultBean;
import com.renmelio.ksgb.fastread.module.signin.event.SignInEvent;
import com.renmelio.ksgb.fastread.module.signin.retrofit.SingInService;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SignInPresenter extends BaseMvpPresenter {
    /**
     * Built when the presenter is constructed, from the shared RetrofitHelper instance.
     */
    SingInService singInService = RetrofitHelper.getInstance().createService(SingInService.class);
    /**
     * May be null before setSignInView or after detachView, so every use in getSignInInfos is
     * null-checked.
     */
    IGenrialMvpView<BaseResult<List<SignInBean>>> mSignInView;

    public SignInPresenter(Subject mCompositeSubscription) {
        super(mCompositeSubscription);
    }

    public void setSignInView(IGenrialMvpView<BaseResult<List<SignInBean>>> taskView){
        this.mSignInView = taskView;
    }

    /**
     * When offline it reports -1 with the standard network tip and never shows loading; otherwise
     * it shows loading before starting the request.
     */
    public void getSignInInfos(){
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mSignInView != null) {
                mSignInView.showError(-1, Xutils.getContext().getString(R.string.standard_net_tip));
            }
            return;
        }
        if (mSignInView != null) {
            mSignInView.showLoading("");
        }
        // The "1" goes out as the __flush_cache query parameter, which the service names
        // apiVersion.
        singInService.getSignInInfos("1")
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<SignInBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<SignInBean>> baseResult, List<SignInBean> o, Disposable d) {
                        // Once mDisposable is disposed, the result is dropped and loading is left
                        // as it is.
                        if(mDisposable.isDisposed())
                            return;
                        // Content is shown only when BaseResult.isNotNull passes; loading is
                        // dismissed either way.
                        if(mSignInView != null){
                            if(BaseResult.isNotNull(baseResult))
                                mSignInView.showContent(baseResult);
                            mSignInView.dismissLoading();
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // Base error handling runs even when disposed; only the view update is
                        // skipped.
                        super.onError(code, msg);
                        if(mDisposable.isDisposed())
                            return;
                        if(mSignInView != null){
                            mSignInView.showError(code, msg);
                            mSignInView.dismissLoading();
                        }
                    }
                });

    }


    /**
     * Unlike the other requests there is no network check and no view callback, and each of the
     * two handlers posts exactly one SignInEvent, so the screen learns the outcome only through
     * EventBus.
     */
    public void signIn(){
        singInService.signIn()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<SignInResultBean>() {
                    @Override
                    public void onResponse(BaseResult<SignInResultBean> baseResult, SignInResultBean o, Disposable d) {
                        SignInEvent event = new SignInEvent();
                        if(BaseResult.isNotNull(baseResult)){
                            // Maps the server status code: 0 copies coin and continue_day from
                            // result.data, 21021 marks the user as already signed in, and any
                            // other code is a failure with no coin data.
                            switch (baseResult.result.status.code){
                                case 0:
                                    event.status = SignInEvent.STATUS_SUCCESS;
                                    event.coin = baseResult.result.data.coin;
                                    event.continueDay = baseResult.result.data.continue_day;
                                    break;
                                case 21021:
                                    event.status = SignInEvent.STATUS_ALREADY;
                                    break;
                                default:
                                    event.status = SignInEvent.STATUS_FAILURE;
                                    break;
                            }
                        } else {
                            // A result that fails isNotNull is treated the same as a server error.
                            event.status = SignInEvent.STATUS_FAILURE;
                        }
                        // No disposal check here, so the event is posted even after detachView.
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Network or parse errors become a bare failure event, so coin and
                        // continueDay stay at their default of 0.
                        EventBus.getDefault().post(new SignInEvent(SignInEvent.STATUS_FAILURE));
                    }
                });
    }


    /**
     * Offline callers get onError(-1, "no net") at once and no request is made; otherwise the
     * callback receives the unwrapped SignInBean rather than the BaseResult.
     */
    public void isSignInToday(INetCommCallback<SignInBean> iNetCallback){
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            iNetCallback.onError(-1, "no net");
            return;
        }
        singInService.todayIsSignIn("1")
                .compose(asyncRequest())
                .subscribe(new BaseObserver<SignInBean>() {
                    @Override
                    public void onResponse(BaseResult<SignInBean> baseResult, SignInBean o, Disposable d) {
                        if(mDisposable.isDisposed())
                            return;
                        iNetCallback.onResponse(o);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if(mDisposable.isDisposed())
                            return;
                        iNetCallback.onError(code, msg);
                    }
                });
    }


    @Override
    public void detachView() {
        super.detachView();
        // Runs after the base detach so that list callbacks still arriving find a null view and
        // skip every view call.
        mSignInView = null;
    }
}
