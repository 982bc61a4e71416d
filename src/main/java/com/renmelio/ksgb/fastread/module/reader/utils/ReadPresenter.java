/*
 * Fetches chapter text and brief chapter info for the reader from the book service bound to one
 * novel source. Chapter content requests are de-duplicated by content id. A key is held in a set
 * while a request is in flight and released on the main thread 500 ms after a response or error,
 * so repeat calls in that window are ignored. Chapter content and its errors go to the view held
 * by RxPresenter, tagged with the content id. Simple chapter info goes to a caller-supplied
 * callback.
 */
package com.renmelio.ksgb.fastread.module.reader.utils;

import android.text.TextUtils;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;
import com.renmelio.ksgb.fastread.module.reader.ReadContract;
import com.renmelio.ksgb.fastread.module.reader.page.TxtChapter;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscription;

public class ReadPresenter extends RxPresenter<ReadContract.View> implements ReadContract.Presenter
{
    private static final String TAG = "ReadPresenter";
    /**
     * When null, requests ignore lifecycle events.
     */
    public Subject<Integer> mLifeCyclerSubject;
    private BookService mBookService;
    private String mNovelSource;
    private Subscription mChapterSub;
    /**
     * Keys from getContentIdKey for chapters with a pending request or released less than 500 ms
     * ago; removals always run on the main thread.
     */
    private HashSet<String> mHashSet = new HashSet<>();

    public ReadPresenter(String novelSource, Subject<Integer> lifeCyclerSubject)
    {
        this.mLifeCyclerSubject = lifeCyclerSubject;
        this.mNovelSource = novelSource;
        // Each presenter gets its service from the Retrofit instance for its own novel source.
        mBookService = RetrofitHelper.getInstance(novelSource).createService(BookService.class);
    }

    /**
     * 异步变换
     */
    public <T> ObservableTransformer<T, T> asyncRequest()
    {
        // Subscribes on IO and delivers on the main thread; with a subject, the stream completes
        // on the subject's first emission.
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

    private String getContentIdKey(String contentId)
    {
        // Null and empty ids share the key "content_id_"; an id "42" gives "content_id_42".
        return "content_id_" + (TextUtils.isEmpty(contentId) ? "" : contentId);
    }

    @Override
    public void loadChapter(String bookId, List<TxtChapter> bookChapterList)
    {
    }

    @Override
    public void getChapterContent(ChapterRequestParams params)
    {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()))
        {
            // Offline, the view gets -1 for this chapter and no key is stored, so a later call can
            // try again.
            mView.showError(params.content_id, -1, "no net");
            return;
        }
        // Skip chapters whose request is still in flight
        if (mHashSet.contains(getContentIdKey(params.content_id)))
        {
            return;
        }
        // The key is added before subscribing, so a second call for the same chapter made
        // meanwhile returns early above.
        mHashSet.add(getContentIdKey(params.content_id));
        Observable<BaseResult<ChapterBean>> observable = mBookService.getChapterContent(params);
        observable.compose(this.<BaseResult<ChapterBean>>asyncRequest()).subscribe(new BaseObserver<ChapterBean>()
        {
            @Override
            public void onNext(BaseResult<ChapterBean> chapterBeanBaseResult)
            {
                // A body without result or status goes to onError with its own code, which reports
                // to the view and schedules the key's release. Otherwise onResponse receives the
                // payload and this observer's disposable.
                if (chapterBeanBaseResult.result == null || chapterBeanBaseResult.result.status == null)
                {
                    onError(-11282, "no data");
                }
                else
                {
                    onResponse(chapterBeanBaseResult, chapterBeanBaseResult.result.data, mDisposable);
                }
                // The key is released 500 ms late, so a call for the same chapter shortly after a
                // response is still ignored. On the no-data path, onError has already scheduled a
                // release, and repeating the removal changes nothing.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mHashSet.remove(getContentIdKey(params.content_id));
                    }
                }, 500, TimeUnit.MILLISECONDS);
            }

            @Override
            public void onError(int error, String msg)
            {
                super.onError(error, msg);

                // Once disposed, the handler stops here, before releasing the key or touching the
                // view.
                if (mDisposable.isDisposed())
                {
                    return;
                }

                AndroidSchedulers.mainThread().scheduleDirect(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mHashSet.remove(getContentIdKey(params.content_id));
                    }
                }, 500, TimeUnit.MILLISECONDS);

                if (mView != null)
                {
                    mView.showError(params.content_id, error, msg);
                }
            }

            @Override
            public void onResponse(BaseResult<ChapterBean> bean, ChapterBean data, Disposable d)
            {
                // Content reaches the view only while the observer is live and
                // BaseResult.isNotNull accepts the result.
                if (mDisposable.isDisposed())
                {
                    return;
                }

                if (BaseResult.isNotNull(bean) && mView != null)
                {
                    mView.showContent(bean);
                }
            }
        });
    }

    @Override
    public void getSimpleChapterInfo(String book_id, String content_id, INetCommCallback<SimpleChapterBean> netComCallback)
    {
        // Offline, the callback gets -1 "no net" and nothing is requested; with a null callback
        // every outcome is silent.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()))
        {
            if (netComCallback != null)
            {
                netComCallback.onError(-1, "no net");
            }
            return;
        }
        mBookService.getSimpleChapterInfo(book_id, content_id).compose(this.asyncRequest()).subscribe(new BaseObserver<SimpleChapterBean>()
        {

            @Override
            public void onResponse(BaseResult<SimpleChapterBean> result, SimpleChapterBean bean, Disposable d)
            {
                if (netComCallback != null)
                {
                    netComCallback.onResponse(bean);
                }
            }

            @Override
            public void onError(int error, String msg)
            {
                super.onError(error, msg);
                if (netComCallback != null)
                {
                    netComCallback.onError(error, msg);
                }
            }
        });
    }

    @Override
    public void detachView()
    {
        super.detachView();
        // Runs the base detach first, then cancels the chapter subscription if one is held.
        if (mChapterSub != null)
        {
            mChapterSub.cancel();
        }
    }
}
