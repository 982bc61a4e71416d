/*
 * Requests chapter purchase information and submits chapter purchases through the book service.
 * Work runs on an IO thread and results arrive on the Android main thread. Both requests are
 * skipped when no network is available, and code -1 with "no net" is reported instead. Purchase
 * information goes to the view stored by setView; its handlers call that view directly, so setView
 * has to come first. Purchase outcomes go to a per-call callback and are also shown as toasts.
 */
package com.renmelio.ksgb.fastread.module.reader.utils;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.reader.BuyContract;
import com.renmelio.ksgb.fastread.module.reader.bean.BuyChapterBean;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import org.jetbrains.annotations.NotNull;

public class BuyChapterPresenter implements BuyContract.Presenter
{

    private static final String TAG = "BuyChapterPresenter";
    /**
     * Optional; when null, requests run to completion whatever the screen lifecycle does.
     */
    public Subject<Integer> mLifeCyclerSubject;
    private BookService mBookService;

    private BuyContract.View mView;

    public BuyChapterPresenter(Subject<Integer> lifeCyclerSubject)
    {
        this.mLifeCyclerSubject = lifeCyclerSubject;
        // Created once from the default Retrofit instance and shared by both requests.
        mBookService = RetrofitHelper.getInstance().createService(BookService.class);
    }

    /**
     * 异步变换
     */
    public <T> ObservableTransformer<T, T> asyncRequest()
    {
        // The returned transformer subscribes upstream on the IO scheduler and emits on the main
        // thread; with a subject, takeUntil completes the stream on the subject's first emission,
        // so later results are dropped.
        if (mLifeCyclerSubject == null)
        {
            return observable -> observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        }
        else
        {
            return observable -> observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeUntil(mLifeCyclerSubject);
        }
    }

    @Override
    public void loadBuyInfo(String book_id, String content_id)
    {
        // Offline, no request is made; the view gets code -1 if one is set.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()))
        {
            if (mView != null)
            {
                mView.showError(-1, "no net");
            }
            return;
        }
        mBookService.getBuyChapterInfo(book_id, content_id).compose(this.asyncRequest()).subscribe(new BaseObserver<BuyChapterBean>()
        {

            @Override
            public void onResponse(BaseResult<BuyChapterBean> result, BuyChapterBean bean, Disposable d)
            {
                mView.showContent(bean);
            }

            @Override
            public void onError(int error, String msg)
            {
                mView.showError(error, msg);
            }
        });
    }

    @Override
    public void buyChapters(String book_id, String content_id, String order_price, String auto_pay, INetCommCallback<String> netCommCallback)
    {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()))
        {
            if (netCommCallback != null)
            {
                netCommCallback.onError(-1, "no net");
            }
            return;
        }
        mBookService.buyChapters(book_id, content_id, order_price, auto_pay)
                .compose(this.asyncRequest())
                .subscribe(new BaseObserver<String>()
                {
                    @Override
                    public void onResponse(BaseResult result, String s, Disposable d)
                    {
                        // A missing result, result body or status ends here silently, with neither
                        // a toast nor a callback.
                        if (result == null || result.result == null || result.result.status == null)
                        {
                            return;
                        }
                        // Only status code 0 counts as success. Any other code toasts the server
                        // message and leaves the callback uncalled, so a caller waiting on it sees
                        // neither onResponse nor onError.
                        if (result.result.status.code == 0)
                        {
                            ToastUtil.showMessage("订阅成功");
                            if (netCommCallback != null)
                            {
                                netCommCallback.onResponse(s);
                            }
                        }
                        else
                        {
                            ToastUtil.showMessage("订阅失败：" + result.result.status.msg);
                        }
                    }

                    @Override
                    public void onError(int error, String msg)
                    {
                        // After the base observer's own handling, the error reaches the callback
                        // and is also shown as a toast.
                        super.onError(error, msg);
                        if (netCommCallback != null)
                        {
                            netCommCallback.onError(error, msg);
                        }
                        ToastUtil.showMessage("订阅失败：" + msg);
                    }
                });
    }

    @Override
    public void attachView(BuyContract.View view)
    {

    }

    @Override
    public void detachView()
    {

    }

    /**
     * Stores the view used by loadBuyInfo; attachView and detachView do not change it.
     */
    public void setView(@NotNull BuyContract.View view)
    {
        mView = view;
    }


}
