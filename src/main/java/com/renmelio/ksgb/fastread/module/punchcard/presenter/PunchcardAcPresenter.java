/*
 * Loads the data of the activity page: its description, its rules and whether the user has joined.
 * Each loader calls the shared PunchCardService, applies compose(asyncRequest()) and subscribes a
 * BaseObserver that hands the parsed data to the base presenter's mMvpView, dismissing the loading
 * state first. Every reply, success or error, adds the observer's mDisposable to mDisposables, so
 * the list grows by one per finished request.
 */
package com.renmelio.ksgb.fastread.module.punchcard.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardService;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignAcDesData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignAcRuleData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignJoinState;
import com.renmelio.ksgb.fastread.module.punchcard.view.IPunchcardAcView;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class PunchcardAcPresenter extends BaseMvpPresenter<IPunchcardAcView> {
    /**
     * Package-private and unbounded; repeated calls add repeated entries, since nothing here
     * removes or deduplicates them.
     */
    List<Disposable> mDisposables = new ArrayList<>();

    /**
     * Created once in the constructor and shared by all three loaders.
     */
    private PunchCardService cardService;

    public PunchcardAcPresenter(Subject lifeCyclerSubject) {
        super(lifeCyclerSubject);
        cardService = RetrofitHelper.getInstance().createService(PunchCardService.class);
    }

    public void getAcDes() {
        // The fixed "1" is passed as given; on success the view gets dismissLoading, then
        // setContent with the SignAcDesData.
        cardService.getAcDes("1")
                .compose(asyncRequest())
                .subscribe(new BaseObserver<SignAcDesData>() {
                    @Override
                    public void onResponse(BaseResult<SignAcDesData> result, SignAcDesData data, Disposable disposable) {
                        if (mMvpView != null) {
                            mMvpView.dismissLoading();
                            mMvpView.setContent(data);
                        }
                        // Adds mDisposable, not the disposable parameter passed to this method.
                        mDisposables.add(mDisposable);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // super.onError runs BaseObserver's handling before the disposable is
                        // recorded and the view is told.
                        super.onError(code, msg);
                        mDisposables.add(mDisposable);

                        if (mMvpView != null) {
                            mMvpView.showError(code,msg);
                        }
                    }
                });
    }

    public void getAcRule() {
        // Same flow as getAcDes but with no argument; the rule texts go to setAcRule.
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

    /*判断是否参与了拼团*/
    public void getAcIsJoined() {
        // Success passes the join state to setJoinState; on error only the disposable is recorded,
        // so the view gets neither showError nor dismissLoading.
        cardService.getAcJoined("1")
                .compose(asyncRequest())
                .subscribe(new BaseObserver<SignJoinState>() {
                    @Override
                    public void onResponse(BaseResult<SignJoinState> result, SignJoinState data, Disposable disposable) {
                        if (mMvpView != null) {
                            mMvpView.dismissLoading();
                            mMvpView.setJoinState(data);
                        }
                        mDisposables.add(mDisposable);

                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mDisposables.add(mDisposable);
                    }
                });
    }
}
