/*
 * Presenter for the personal-center screen. It loads the user profile through a PersonCenterModel
 * and forwards sign-in, make-money, coin-activity and withdraw-message requests to a
 * PersonCenterService created once per presenter. Profile results go to the attached view and are
 * written to the disk cache. The other requests hand their results to an observer or callback
 * supplied by the caller. detachView() cancels the model's requests before the base class
 * detaches.
 */
package com.renmelio.ksgb.fastread.module.personal.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.module.makemoney.bean.MakeMoneyConfig;
import com.renmelio.ksgb.fastread.module.personal.bean.CoinActConfigBean;
import com.renmelio.ksgb.fastread.module.personal.bean.SignInData;
import com.renmelio.ksgb.fastread.module.personal.bean.SignInResult;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;
import com.renmelio.ksgb.fastread.module.personal.bean.WithdrawMessageBean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.List;

public class PersonCenterPresenter extends BaseMvpPresenter<IGenrialMvpView<UserBean>> {
    PersonCenterModel mModel = new PersonCenterModel();

    /**
     * Created once when the presenter is built and shared by every direct request below.
     */
    PersonCenterService personCenterService = RetrofitHelper.getInstance().createService(PersonCenterService.class);

    public PersonCenterPresenter(Subject<Integer> stopSubject) {
        super(stopSubject);
    }

    @Override
    public void detachView() {
        // This only covers the profile request; the direct service requests are composed with
        // asyncRequest() instead and are not in the model's list.
        mModel.cancel();
        super.detachView();
    }

    /**
     * The view may receive showContent twice, first with the disk-cached user and then with the
     * network result. Each value shown is written back to the cache under user_id, including the
     * cached one.
     */
    public void getUserInfo(final String user_id) {
        mModel.getUserInfo(user_id, new INetCommCallback<UserBean>() {
            @Override
            public void onResponse(UserBean data) {
                // Attachment is checked on every callback because the model calls back both
                // synchronously and later on the main thread.
                if (!isViewAttached()) {
                    return;
                }
                mMvpView.showContent(data);
                DiskLruCacheUtils.put(user_id, data);
            }

            @Override
            public void onError(int code, String message) {
                if (!isViewAttached()) {
                    return;
                }
                mMvpView.showError(code, message);
            }
        });
    }

    public void getSignData(BaseObserver<SignInData> observer) {
        personCenterService.getSignData().compose(asyncRequest()).subscribe(observer);
    }

    /**
     * signDay is sent as its decimal string, e.g. 7 becomes "7"; the caller's observer receives
     * the full BaseResult.
     */
    public void doSign(int signDay, Observer<BaseResult<SignInResult>> observer) {
        personCenterService.doSignIn(String.valueOf(signDay)).compose(asyncRequest()).subscribe(observer);
    }

    public void getMakeMoneyConfig(final INetCommCallback<MakeMoneyConfig> callback) {
        // A null callback is allowed and simply skipped. No view-attachment check is made here, so
        // the caller decides whether results still apply.
        personCenterService.getMakeMoneyConfig().compose(asyncRequest()).subscribe(new BaseObserver<MakeMoneyConfig>() {
            @Override
            public void onResponse(BaseResult<MakeMoneyConfig> response, MakeMoneyConfig data, Disposable disposable) {
                if (callback != null) callback.onResponse(data);
            }

            @Override
            public void onError(int code, String msg) {
                // The base observer's error handling runs before the callback is told.
                super.onError(code, msg);
                if (callback != null) callback.onError(code, msg);
            }
        });
    }

    public void getCoinActConfig(final INetCommCallback<CoinActConfigBean> callback) {
        personCenterService.getCoinActConfig().compose(asyncRequest()).subscribe(new BaseObserver<CoinActConfigBean>() {
            @Override
            public void onResponse(BaseResult<CoinActConfigBean> response, CoinActConfigBean data, Disposable disposable) {
                if (callback != null) callback.onResponse(data);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (callback != null) callback.onError(code, msg);
            }
        });
    }

    public void getWithdrawMsgs(PageRequestParams params, final INetCommCallback<List<WithdrawMessageBean>> callback) {
        // Delivers the unwrapped list, not the BaseResult, and passes server error codes through
        // unchanged.
        personCenterService.getWithdrawMsgs(params).compose(asyncRequest()).subscribe(new BaseObserver<List<WithdrawMessageBean>>() {
            @Override
            public void onResponse(BaseResult<List<WithdrawMessageBean>> response, List<WithdrawMessageBean> data, Disposable disposable) {
                if (callback != null) callback.onResponse(data);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (callback != null) callback.onError(code, msg);
            }
        });
    }
}
