package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Fetches chapter lists and content on the io scheduler and delivers results on the main thread.
 * It collects subscriptions so cancel() can dispose them.
 */
public class BookModel {

    List<Disposable> mDisposables = new ArrayList<>();
    BookService mBookService;
    private HashSet<String> mHashSet = new HashSet<>();

    public BookModel(String novelSource) {
        mBookService = RetrofitHelper.getInstance(novelSource).createService(BookService.class);
    }

    /**
     * With no network, the callback gets -1 "no net" synchronously and no request is made.
     */
    public void getChapterList(final BookPageParams p, final INetCommCallback<BaseResult<List<ChapterBean>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        // Changes the caller's params object: every chapter-list request goes out with
        // get_user_is_buy set to "1".
        p.get_user_is_buy = "1";
        mBookService.getChapterList(p)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ChapterBean>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        mDisposables.add(mDisposable);
                        // The server's code is replaced by -100; only the message reaches the
                        // caller.
                        callback.onError(-100, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<List<ChapterBean>> baseResult,
                                           List<ChapterBean> data, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        mDisposables.add(disposable);
                        // A result that fails BaseResult.isNotNull calls neither callback method.
                        if (BaseResult.isNotNull(baseResult)) {
                            callback.onResponse(baseResult);

                        }
                    }
                });
    }

    public void getChapterContent(final ChapterRequestParams p, final INetCommCallback<BaseResult<ChapterBean>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        //避免重复请求
        if (mHashSet.contains(p.content_id)) {
            // A duplicate call for an in-flight content_id gets no callback at all. Only the first
            // caller hears the result.
            return;
        }
        mHashSet.add(p.content_id);

        mBookService.getChapterContent(p)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ChapterBean>() {
                    @Override
                    public void onNext(BaseResult<ChapterBean> t) {
                        // A result lacking result or status is turned into error -11282 "no data",
                        // which reaches the callback through onError.
                        if (t.result != null && t.result.status != null) {
                            onResponse(t, (ChapterBean) t.result.data, mDisposable);
                        } else {
                            onError(-11282, "no data");
                        }
                        // Runs after onResponse or onError, so the id is released whether or not
                        // data arrived.
                        mHashSet.remove(p.content_id);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        mDisposables.add(mDisposable);
                        // Unlike the chapter list, the original error code is passed through.
                        callback.onError(code, msg);
                        mHashSet.remove(p.content_id);
                    }

                    @Override
                    public void onResponse(BaseResult<ChapterBean> baseResult,
                                           ChapterBean data, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }

                        mDisposables.add(disposable);
                        if (BaseResult.isNotNull(baseResult)) {
                            callback.onResponse(baseResult);
                        }
                    }
                });
    }

    /**
     * Disposes the collected subscriptions and forgets in-flight ids, so the same content can be
     * requested again.
     */
    public void cancel() {
        Utils.dispose(mDisposables);
        mHashSet.clear();
    }

}
