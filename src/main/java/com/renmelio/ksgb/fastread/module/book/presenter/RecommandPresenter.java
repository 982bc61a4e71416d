/*
 * Fetches four kinds of book-module data through one BookService built in the constructor: banner
 * items, recommendation lists, a sub-category book list and a limited-free listing. Each result
 * goes to the view registered for it. Every fetch first checks connectivity. Offline, it reports
 * code -1 "no net" to its view without building a request. Online, it subscribes a BaseObserver
 * whose callbacks do nothing once their subscription is disposed. Views are attached through
 * setters in any order and may stay unset, since every callback checks for null. detachView
 * releases the collected disposables and then drops all views.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IBannerView;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BannerItem;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.FreeLimitBean;
import com.renmelio.ksgb.fastread.module.book.bean.RecommandBookInfo;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BannerRequestParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.FreeLimitRequestParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.RecommandReqParams;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class RecommandPresenter extends BaseMvpPresenter {

    /**
     * Each view field is typed by the whole BaseResult it receives, so the view gets the wrapper
     * with its status and not only the data.
     */
    IBannerView<BaseResult<List<BannerItem>>> mBannerView;
    IGenrialMvpView<BaseResult<List<RecommandBookInfo>>> mContentView;
    IGenrialMvpView<BaseResult<List<BookInfo>>> mSubCategoryView;
    IGenrialMvpView<BaseResult<FreeLimitBean>> mFreeLimitView;

    /**
     * Disposables are added only from response callbacks, and detachView disposes all of them at
     * once.
     */
    List<Disposable> mDisposables = new ArrayList<>();
    private BookService bookService;

    public RecommandPresenter(Subject subject) {
        super(subject);
        // The service is created once per presenter and shared by all four fetch methods.
        bookService = RetrofitHelper.getInstance().createService(BookService.class);
    }

    /**
     * The raw-typed parameter is assigned unchecked to the generic field, so the caller must pass
     * a view that expects BaseResult<List<BannerItem>>. A mismatch is not caught at compile time.
     */
    public void setBannerView(IBannerView iBannerView) {
        mBannerView = iBannerView;
    }

    public void setContentView(IGenrialMvpView contentView) {
        mContentView = contentView;
    }

    /**
     * Unchecked like the other setters: the view must expect BaseResult<List<BookInfo>>.
     */
    public void setSubCategoryView(IGenrialMvpView subView) {
        mSubCategoryView = subView;
    }

    /**
     * The view must expect BaseResult<FreeLimitBean>, which is the type getFreeLimitList delivers.
     */
    public void setFreeLimitView(IGenrialMvpView subView) {
        mFreeLimitView = subView;
    }

    public void getBannerList(BannerRequestParams requestParams) {
        // Offline, the banner view gets code -1 before any request exists, so there is no
        // subscription to track or dispose.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mBannerView != null) {
                mBannerView.showBannerError(-1, "no net");
            }
            return;
        }
        // asyncRequest() comes from the base presenter and is applied to every request in this
        // class.
        bookService.getRecommandBannerList(requestParams).compose(asyncRequest())
                .subscribe(new BaseObserver<List<BannerItem>>() {
                    @Override
                    public void onResponse(BaseResult<List<BannerItem>> result, List<BannerItem> bannerItemBaseResult, Disposable disposable) {
                        // mDisposable is the observer's own subscription, inherited from
                        // BaseObserver. If it has been disposed, the result is dropped instead of
                        // reaching a view.
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(mDisposable);
                        // isNotNull is called on result with itself as the argument. When it
                        // fails, the banner view receives nothing, not even an error.
                        if (mBannerView != null && result.isNotNull(result)) {
                            mBannerView.showBanner(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The base handling runs before the disposed check, so it still runs after
                        // the presenter has been detached.
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (mBannerView != null) {
                            mBannerView.showBannerError(code, msg);
                        }
                    }
                });

    }

    public void getRecommandContentList(RecommandReqParams requestParams) {
        // Delegates with a null callback, so only the content view hears of the outcome.
        getRecommandContentList(requestParams, null);
    }

    /**
     * 获取推荐列表
     *
     * @param requestParams
     */
    public void getRecommandContentList(RecommandReqParams requestParams, INetCommCallback<List<RecommandBookInfo>> callback) {
        // With no network, both receivers get code -1 "no net", the view first and then the
        // callback.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mContentView != null) {
                mContentView.showError(-1, "no net");
            }
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        bookService.getRecommandList(requestParams).compose(asyncRequest())
                .subscribe(new BaseObserver<List<RecommandBookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<RecommandBookInfo>> result, List<RecommandBookInfo> bookInfoBaseResult, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(mDisposable);
                        // The view gets the whole BaseResult, and only when isNotNull passes. The
                        // callback gets the unwrapped list and is called whether or not that check
                        // passed.
                        if (mContentView != null && result.isNotNull(result)) {
                            mContentView.showContent(result);
                        }
                        if (callback != null) {
                            callback.onResponse(bookInfoBaseResult);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (mContentView != null) {
                            mContentView.showError(code, msg);
                        }
                        // On failure, both receivers get the same code and message that the base
                        // observer supplied.
                        if (callback != null) {
                            callback.onError(code, msg);
                        }

                    }
                });
    }

    public void getSubCategoryList(RecommandReqParams requestParams) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mSubCategoryView != null) {
                mSubCategoryView.showError(-1, "no net");
            }
            return;
        }
        // Uses getBookList, which takes the same RecommandReqParams type as the recommendation
        // list.
        bookService.getBookList(requestParams).compose(asyncRequest())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> bookInfos, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(mDisposable);
                        // Same pattern as the other fetches: the disposable is recorded first,
                        // then the view is shown the result only if isNotNull passes.
                        if (mSubCategoryView != null && result.isNotNull(result)) {
                            mSubCategoryView.showContent(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (mSubCategoryView != null) {
                            mSubCategoryView.showError(code, msg);
                        }
                    }
                });
    }

    /**
     * 获取限免列表
     *
     * @param requestParams
     */
    public void getFreeLimitList(FreeLimitRequestParams requestParams) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (mFreeLimitView != null) {
                mFreeLimitView.showError(-1, "no net");
            }
            return;
        }
        // The free-limit result is a single FreeLimitBean, not a list, but it is handled the same
        // way.
        bookService.getFreeLimitList(requestParams).compose(asyncRequest())
                .subscribe(new BaseObserver<FreeLimitBean>() {
                    @Override
                    public void onResponse(BaseResult<FreeLimitBean> result, FreeLimitBean bean, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(mDisposable);
                        if (mFreeLimitView != null && result.isNotNull(result)) {
                            mFreeLimitView.showContent(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (mFreeLimitView != null) {
                            mFreeLimitView.showError(code, msg);
                        }
                    }
                });
    }


    @Override
    public void detachView() {
        // Disposing comes before the views are nulled, so any callback that arrives later sees a
        // disposed subscription and returns early. super.detachView runs last.
        Utils.dispose(mDisposables);
        mContentView = null;
        mBannerView = null;
        mSubCategoryView = null;
        mFreeLimitView = null;
        super.detachView();
    }
}
