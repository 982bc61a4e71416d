package com.renmelio.ksgb.fastread.module.book.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookDiscountBean;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;
import com.renmelio.ksgb.fastread.module.book.bean.DeleteBookBean;
import com.renmelio.ksgb.fastread.module.book.bean.SimpleChapterBean;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.BookPageParams;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ChapterRequestParams;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * Shelf add and remove results go out as ShelfEvent on the default EventBus, not to a view.
 * Chapter requests go through BookModel.
 */
public class BookPresenter extends BaseMvpPresenter {
    String mNovelSource;
    BookService mBookService;
    BookModel mBookModel;
    List<Disposable> mDisposables = new ArrayList<>();
    List<Call> mCalls = new ArrayList<>();
    IChapterView mChapterView;
    IGenrialMvpView<BaseResult<List<ChapterBean>>> mChapterListView;
    IGenrialMvpView<BaseResult<List<BookDiscountBean>>> discountListView;
    public BookPresenter(String novelSource, Subject<Integer> subject) {
        super(subject);
        mNovelSource = novelSource;
        mBookService = RetrofitHelper.getInstance(mNovelSource).createService(BookService.class);
        // Service and model are built for the same novelSource.
        mBookModel = new BookModel(mNovelSource);
    }

    public void setChapterListView(IGenrialMvpView<BaseResult<List<ChapterBean>>> chapterListView) {
        mChapterListView = chapterListView;
    }

    public void setChapterView(IChapterView chapterView) {
        mChapterView = chapterView;
    }

    /**
     * Loading is dismissed on both outcomes. With no view set, or after detachView, the result is
     * dropped.
     */
    public void getChapterList(BookPageParams p) {
        mBookModel.getChapterList(p, new INetCommCallback<BaseResult<List<ChapterBean>>>() {
            @Override
            public void onResponse(BaseResult<List<ChapterBean>> baseResult) {
                if (mChapterListView != null) {
                    mChapterListView.dismissLoading();
                    mChapterListView.showContent(baseResult);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mChapterListView != null) {
                    mChapterListView.dismissLoading();
                    mChapterListView.showError(code, msg);
                }
            }
        });
    }

    /**
     * BookModel drops repeat requests for a content_id still in flight, so several calls may
     * produce one view callback.
     */
    public void getChapterContent(ChapterRequestParams p) {
        mBookModel.getChapterContent(p, new INetCommCallback<BaseResult<ChapterBean>>() {
            @Override
            public void onResponse(BaseResult<ChapterBean> baseResult) {
                if (mChapterView != null) {
                    mChapterView.dismissLoading();
                    mChapterView.showContent(baseResult);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (mChapterView != null) {
                    mChapterView.dismissLoading();
                    mChapterView.showError(code, msg);
                }
            }
        });
    }

    /**
     * Offline, this returns without touching the view, so any loading indicator stays up.
     */
    public void getSimpleChapterInfo(String bookId, String chapterId) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            return;
        }
        mBookService.getSimpleChapterInfo(bookId, chapterId)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<SimpleChapterBean>() {
                    @Override
                    public void onResponse(BaseResult<SimpleChapterBean> baseResult, SimpleChapterBean data, Disposable disposable) {
                        if (mChapterView != null) {
                            mChapterView.dismissLoading();
                            mChapterView.showSimpleChapterInfo(data);
                        }
                        // Collected after the view is updated so detachView disposes it.
                        mDisposables.add(mDisposable);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        mDisposables.add(mDisposable);
                    }
                });
    }

    @Override
    public void detachView() {
        // Views are cleared first, so callbacks that still arrive during teardown reach no view.
        mChapterView = null;
        mChapterListView = null;
        mBookModel.cancel();
        Utils.dispose(mDisposables);
        Utils.cancelCall(mCalls);
        super.detachView();
    }

    /**
     * Posts event 9 with the BookInfo in obj on success. Posts 10 when offline, on error, or when
     * the body is null. Posts nothing when the subscription is already disposed or the result
     * fails isNotNull.
     */
    public void joinBookShelf(String bookId, String price) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            ShelfEvent shelfEvent = new ShelfEvent(10);
            EventBus.getDefault().post(shelfEvent);
            return;
        }
        mBookService.joinBookShelf(bookId, price)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<BookInfo>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed())
                            return;
                        mDisposables.add(mDisposable);
                        ShelfEvent shelfEvent = new ShelfEvent(10);
                        EventBus.getDefault().post(shelfEvent);
                    }

                    @Override
                    public void onResponse(BaseResult<BookInfo> so, BookInfo body, Disposable disposable) {
                        if (mDisposable.isDisposed()) return;
                        mDisposables.add(disposable);
                        if (BaseResult.isNotNull(so)) {
                            // A successful call without a book body is reported the same way as a
                            // failure.
                            if (body == null) {
                                ShelfEvent shelfEvent = new ShelfEvent(10);
                                EventBus.getDefault().post(shelfEvent);
                                return;
                            }

                            // hand the added book over to the shelf
                            ShelfEvent shelfEvent = new ShelfEvent(9);
                            shelfEvent.obj = body;
                            EventBus.getDefault().post(shelfEvent);
                        }
                    }
                });
    }

    /**
     * Posts event 11 with the removed book_ids only when that list is non-empty. Offline, on
     * error, or with null or empty data, it posts 12.
     */
    public void delFromBookShelf(String bookId, String price) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            ShelfEvent shelfEvent = new ShelfEvent(12);
            EventBus.getDefault().post(shelfEvent);
            return;
        }
        mBookService.delFromBookShelf(bookId, price)
                .compose(asyncRequest())
                .subscribe(new BaseObserver<DeleteBookBean>() {

                    @Override
                    public void onResponse(BaseResult<DeleteBookBean> baseResult, DeleteBookBean data, Disposable disposable) {

                        // Success with no ids is treated as a failure so the shelf does not wait
                        // for a removal.
                        if (data !=null && !Utils.isEmptyList(data.book_ids)) {

                            // hand the removed book ids over to the shelf
                            ShelfEvent shelfEvent = new ShelfEvent(11);
                            shelfEvent.obj = data.book_ids;
                            EventBus.getDefault().post(shelfEvent);
                        }else {
                            ShelfEvent shelfEvent = new ShelfEvent(12);
                            EventBus.getDefault().post(shelfEvent);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        ShelfEvent shelfEvent = new ShelfEvent(12);
                        EventBus.getDefault().post(shelfEvent);
                    }
                });
    }

    /**
     * The caller supplies and owns the observer. Offline, the observer is never called, not even
     * onError.
     */
    public void buyCustomChapters(BookPageParams p, Observer<BaseResult<String>> observer) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            return;
        }
        mBookService.buyCustomChapters(p)
                .compose(asyncRequest())
                .subscribe(observer);
    }

}
