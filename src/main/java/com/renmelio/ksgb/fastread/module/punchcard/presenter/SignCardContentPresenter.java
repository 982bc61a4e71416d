/*
 * Loads the sign-in record page: getSignContent fetches one app's sign records and getAcRule
 * fetches the rule texts, each through the shared PunchCardService with compose(asyncRequest())
 * and a BaseObserver that passes data to mMvpView. Each finished request, success or error, adds
 * its observer's mDisposable to mDisposables. detachView passes that list to Utils.dispose before
 * the base class detaches, so only requests that have already replied are in it at that point.
 */
package com.renmelio.ksgb.fastread.module.punchcard.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardService;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignAcRuleData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignCradContentData;
import com.renmelio.ksgb.fastread.module.punchcard.view.ISignCardView;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class SignCardContentPresenter extends BaseMvpPresenter<ISignCardView> {
    /**
     * Filled only from the callbacks, so a request still waiting for its reply is not in it.
     */
    List<Disposable> mDisposables = new ArrayList<>();

    private PunchCardService cardService;

    public SignCardContentPresenter(Subject lifeCyclerSubject) {
        super(lifeCyclerSubject);
        cardService = RetrofitHelper.getInstance().createService(PunchCardService.class);
    }

    /**
     * app_id is sent with a fixed "1"; success calls dismissLoading then setContent with the
     * SignCradContentData, and errors call showError.
     */
    public void getSignContent(int app_id) {
        cardService.getSignContent(app_id, "1")
                .compose(asyncRequest())
                .subscribe(new BaseObserver<SignCradContentData>() {
                    @Override
                    public void onResponse(BaseResult<SignCradContentData> result, SignCradContentData data, Disposable disposable) {
                        if (mMvpView != null) {
                            mMvpView.dismissLoading();
                            mMvpView.setContent(data);
                        }
                        mDisposables.add(mDisposable);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // The disposable is recorded before showError, whether or not a view is
                        // attached.
                        mDisposables.add(mDisposable);
                        if (mMvpView != null){
                            mMvpView.showError(code, msg);
                        }

                    }
                });
    }

    public void getAcRule() {
        // Same request and handling as PunchcardAcPresenter.getAcRule, delivering to this view's
        // setAcRule.
        cardService.getAcRule()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<SignAcRuleData>() {
                    @Override
                    public void onResponse(BaseResult<SignAcRuleData> result, SignAcRuleData data, Disposable disposable) {
                        if (mMvpView != null) {
                            mMvpView.dismissLoading();
                            mMvpView.setAcRule(data);
                        }
                        mDisposables.add(mDisposable);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mDisposables.add(mDisposable);

                        if (mMvpView != null) {
                            mMvpView.showError(code,msg);
                        }
                    }
                });
    }



    @Override
    public void detachView() {
        // Placed before super.detachView so the disposables are handed off before the base class
        // detaches.
        Utils.dispose(mDisposables);
        super.detachView();
    }

}
