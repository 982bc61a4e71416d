/*
 * Loads the withdrawal record list: getWithdrawRecords takes the caller's page parameters, sets a
 * cache flush flag on them, and requests the records through a fresh PunchCardService with
 * compose(asyncRequest()) and a BaseObserver. The list goes to the generic list view mMvpView
 * through showContent, and errors go to showError after BaseObserver's own handling.
 */
package com.renmelio.ksgb.fastread.module.punchcard.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.module.punchcard.PunchCardService;
import com.renmelio.ksgb.fastread.module.punchcard.bean.WithdrawRecordBean;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.List;

public class WithdrawRecordPresenter extends BaseMvpPresenter<IGenrialMvpView<List<WithdrawRecordBean>>> {
    private Subject<Integer> mLifeCyclerSubject;

    public WithdrawRecordPresenter(Subject<Integer> lifeCyclerSubject) {
        super(lifeCyclerSubject);
        mLifeCyclerSubject = lifeCyclerSubject;
    }

    public void getWithdrawRecords(PageRequestParams params) {
        // When offline with a view attached, the view gets -1 and "no net" and nothing is sent.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mMvpView != null) {
            mMvpView.showError(-1, "no net");
            return;
        }
        // Writes into the caller's params object, so the flag stays "1" if the caller reuses it
        // for later pages; params must not be null.
        params.__flush_cache = "1";
        RetrofitHelper.getInstance().createService(PunchCardService.class).getWithdrawRecords(params)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<List<WithdrawRecordBean>>() {
                    @Override
                    public void onResponse(BaseResult<List<WithdrawRecordBean>> result, List<WithdrawRecordBean> o, Disposable d) {
                        // A result rejected by isNotNull is dropped without calling the view.
                        if (mMvpView != null && BaseResult.isNotNull(result)) {
                            mMvpView.showContent(o);
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mMvpView != null) {
                            mMvpView.showError(code, msg);
                        }
                    }
                });
    }

}
