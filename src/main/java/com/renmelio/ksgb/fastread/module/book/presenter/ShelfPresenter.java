/*
 * Drives the bookshelf screen: asks ShelfModel for data and pushes the results into a ShelfView.
 * getContentInfo starts three independent requests (top section, shelf books, banner), and they
 * may finish in any order; the top and book callbacks dismiss loading and store their results for
 * showErr. Network book lists are merged with the disk cache to flag updated books, then written
 * back under the per-user key. Add and delete actions report through toasts and EventBus
 * ShelfEvents, and detachView cancels the model before the base class detaches.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.ToastUtil;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ShelfTopData;
import com.renmelio.ksgb.fastread.module.book.bean.WrapBookInfos;
import com.renmelio.ksgb.fastread.module.book.event.ShelfEvent;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.ksgb.fastread.module.home.bean.ShelfBannerActivityBean;
import com.renmelio.ksgb.fastread.module.personal.utils.UserUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Loads the bookshelf screen: top section, shelf books and banner activity. KEY_SHELF and
 * KEY_RECENT hold the user id of the last shelf load, so they follow an account switch.
 */
public class ShelfPresenter extends BaseMvpPresenter<ShelfView> {
    // 书架--缓存键
    public static String KEY_SHELF = UserUtils.getUserId(Xutils.getContext()) + "shelf_collect";
    // 最近阅读--缓存键
    public static String KEY_RECENT = UserUtils.getUserId(Xutils.getContext()) + "recent_one";
    /**
     * Created in the constructor and cancelled in detachView.
     */
    ShelfModel mShelfModel;
    /**
     * Last top-section result. Read by showErr to decide whether anything is on screen.
     */
    ShelfTopData mShelfTopInfo;
    /**
     * Last book list, from either cache or network. Also read by showErr.
     */
    List<BookInfo> mBookInfos;

    public ShelfPresenter(Subject<Integer> object) {
        super(object);
        mShelfModel = new ShelfModel();
    }

    //书架上报
    public void reportBookcase() {
        mShelfModel.reportBookcase().compose(asyncRequest())
                .subscribe(new BaseObserver<String>() {
                    @Override
                    public void onResponse(BaseResult<String> response, String bresult, Disposable d) {
                    }
                });
    }

    /**
     * The flag only controls whether a loading view appears; the three requests always start.
     * Since showErr reads whatever state has arrived so far, whether an error shows depends on
     * which response lands first.
     */
    public void getContentInfo(boolean isVisiablebg) {
        if (isVisiablebg) {
            mMvpView.showLoading(null);
        }
        getShelfTopInfo();
        getShelfBooks();
        getShelfBannerActivityInfo();
    }

    private void getShelfBannerActivityInfo() {
        // Unlike the other two loads, this one does not dismiss the loading indicator.
        mShelfModel.getShelfBannerActivityInfo()
                .compose(asyncRequest())
                .subscribe(new BaseObserver<ShelfBannerActivityBean>() {
                    @Override
                    public void onResponse(BaseResult<ShelfBannerActivityBean> result, ShelfBannerActivityBean response, Disposable d) {
                        mMvpView.showBannerActivity(response);
                    }
                });
    }

    public void getShelfBooks() {
        // Recomputed on each load so that saveNewShelfBooks, which reads KEY_SHELF, writes to the
        // same user's entry as this load.
        KEY_SHELF = UserUtils.getUserId(Xutils.getContext()) + "shelf_collect";
        KEY_RECENT = UserUtils.getUserId(Xutils.getContext()) + "recent_one";
        // Captured in a final local so the callback reads and writes the cache under this
        // request's key, even if a later call reassigns KEY_SHELF before the response arrives.
        final String key = KEY_SHELF;
        mShelfModel.getShelfBookList(key, new INetCommCallback<WrapBookInfos>() {
            @Override public void onResponse(WrapBookInfos result) {
                if (!isViewAttached()) return;
                // Set before branching so showErr sees books from either the cache or the network.
                mBookInfos = result.bookInfos;
                mMvpView.dismissLoading();
                // A cached copy is shown as it is: no merge and no re-save.
                if (!result.isFromNet) {
                    mMvpView.showShelfBookInfos(result.bookInfos, false);
                } else {
                    Type type = new TypeToken<ArrayList<BookInfo>>() {}.getType();
                    List<BookInfo> cacheBookInfos = (List<BookInfo>) DiskLruCacheUtils.get(key, type);
                    List<BookInfo> infos = result.bookInfos;
                    // 添加更新状态
                    if (!Utils.isEmptyList(infos) && !Utils.isEmptyList(cacheBookInfos)) {
                        for (int i = 0; i < cacheBookInfos.size(); i++) {
                            String bookId = cacheBookInfos.get(i).book_id;
                            String last_chapter_time = cacheBookInfos.get(i).last_chapter_time;
                            boolean is_updated = cacheBookInfos.get(i).is_updated;

                            for (int j = 0; j < infos.size(); j++) {
                                // equals is called on the network book's book_id, so that id must
                                // be non-null. TextUtils.equals on the next line treats two nulls
                                // as equal.
                                if (infos.get(j).book_id.equals(bookId)) {
                                    if (!TextUtils.equals(infos.get(j).last_chapter_time, last_chapter_time)) {
                                        infos.get(j).is_updated = true;
                                    } else {
                                        infos.get(j).is_updated = is_updated;
                                    }
                                }
                            }
                        }
                    }

                    // The merged list, flags included, is saved after display, so the next merge
                    // compares against it.
                    mMvpView.showShelfBookInfos(infos, true);
                    DiskLruCacheUtils.put(key, infos);
                }
            }

            @Override public void onError(int code, String msg) {
                if (!isViewAttached()) return;
                mMvpView.dismissLoading();
                // Routes through showErr, so a failure stays silent while other shelf content is
                // present.
                showErr();
            }
        });
    }


    //保存最新的书籍
    public void saveNewShelfBooks(List<BookInfo> bookInfos) {
        // Uses KEY_SHELF as last set by getShelfBooks; calling this before any load writes under
        // the key computed at class initialisation.
        DiskLruCacheUtils.put(KEY_SHELF, bookInfos);
    }

    /**
     * 获得书架顶部信息
     */
    public void getShelfTopInfo() {
        ShelfRequestParams shelfRequestParams = new ShelfRequestParams();
        shelfRequestParams.get_intro_info = "1";
        mShelfModel.getRecentTopInfos(shelfRequestParams, new INetCommCallback<BaseResult<ShelfTopData>>() {

            @Override public void onResponse(BaseResult<ShelfTopData> result) {
                if (!isViewAttached()) return;
                mMvpView.dismissLoading();
                // Assumes result.result is non-null. The data is stored for showErr.
                mShelfTopInfo = result.result.data;
                mMvpView.showContent(result.result.data);
            }

            @Override public void onError(int code, String msg) {
                if (!isViewAttached()) return;
                mMvpView.dismissLoading();
                showErr();
            }
        });
    }

    private void showErr() {
        // The error appears only when both are missing. Example: top data null and book list null
        // or empty gives showError(-1, "no net"). If either has loaded, the error is suppressed
        // and the existing content stays.
        if (mShelfTopInfo == null && Utils.isEmptyList(mBookInfos)) {
            mMvpView.showError(-1, "no net");
        }
    }

    /**
     * 获得最近阅读的列表
     */
    public void getRecentInfos(ShelfRequestParams shelfRequestParams) {
        // Mutates the caller's params object before sending it.
        shelfRequestParams.get_intro_info = "1";
        mShelfModel.getRecentInfos(shelfRequestParams, new INetCommCallback<BaseResult<List<RecentBookInfo>>>() {
            @Override public void onResponse(BaseResult<List<RecentBookInfo>> result) {
                if (!isViewAttached()) return;
                mMvpView.dismissLoading();
                mMvpView.showNewRecentBookInfos(result);
            }

            @Override public void onError(int code, String msg) {
                if (!isViewAttached()) return;
                mMvpView.dismissLoading();
                // Unlike the shelf loads, this passes the server's code and message straight to
                // the view.
                mMvpView.showError(code, msg);
            }
        });

    }

    public void deleteShelfBook(final String book_id) {
        mShelfModel.deleteShelfBook(book_id, new INetCommCallback<List<String>>() {

            @Override public void onResponse(List<String> result) {
                ToastUtil.showMessage(Xutils.getContext(), "删除成功");
                // The returned id list travels as the event payload to EventBus subscribers.
                ShelfEvent shelfEvent = new ShelfEvent(3);
                shelfEvent.obj = result;
                EventBus.getDefault().post(shelfEvent);
            }

            @Override public void onError(int code, String msg) {
                ToastUtil.showMessage(Xutils.getContext(), "删除失败");
            }
        });
    }

    public void deleteRecentBook(final String book_ids, String book_sources) {
        mShelfModel.deleteRecentBook(book_ids, book_sources, new INetCommCallback<List<String>>() {
            // The same as deleteShelfBook, but it posts ShelfEvent type 4, and a failure also goes to
            // the view.
            @Override public void onResponse(List<String> response) {
                ToastUtil.showMessage(Xutils.getContext(), "删除成功");
                ShelfEvent shelfEvent = new ShelfEvent(4);
                shelfEvent.obj = response;
                EventBus.getDefault().post(shelfEvent);
            }

            @Override public void onError(int code, String msg) {
                ToastUtil.showMessage(Xutils.getContext(), "删除失败");
                if (isViewAttached()) mMvpView.showError(code, msg);
            }
        });
    }

    public void compareBooks() {
        mShelfModel.compareBooks(new INetCommCallback<List<BookInfo>>() {
            @Override public void onResponse(List<BookInfo> response) {

            }

            @Override public void onError(int code, String msg) {

            }
        });
    }

    /**
     * The source is set on the model before the request. A null response is ignored. An attached
     * view receives the book directly; otherwise ShelfEvent 9 carries it on the default EventBus.
     */
    public void addToShelf(String novelId, String novelSource) {
        mShelfModel.setNovelSource(novelSource);
        mShelfModel.addBookToShelf(novelId, novelSource, new INetCommCallback<BookInfo>() {
            @Override public void onResponse(BookInfo response) {
                if (response == null) return;
                if (isViewAttached()) {
                    mMvpView.showAddToShelf(response);
                } else {
                    ShelfEvent shelfEvent = new ShelfEvent(9);
                    shelfEvent.obj = response;
                    EventBus.getDefault().post(shelfEvent);
                }
            }

            @Override public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Same flow, but on a non-null book it also toasts and calls the listener, if one is given,
     * before updating the view or posting the event.
     */
    public void addToShelf(String novelId, String novelSource, OnResponseSuccessLitener litener) {
        mShelfModel.setNovelSource(novelSource);
        mShelfModel.addBookToShelf(novelId, novelSource, new INetCommCallback<BookInfo>() {
            @Override public void onResponse(BookInfo response) {
                if (response == null) return;
                ToastUtil.showMessage(Xutils.getContext(), "成功加入书架!");
                if (litener != null) litener.onSuccess();
                if (isViewAttached()) {
                    mMvpView.showAddToShelf(response);
                } else {
                    ShelfEvent shelfEvent = new ShelfEvent(9);
                    shelfEvent.obj = response;
                    EventBus.getDefault().post(shelfEvent);
                }
            }

            @Override public void onError(int code, String msg) {

            }
        });
    }

    /**
     * Cancels the model's outstanding work first, then lets the base class detach the view.
     */
    @Override public void detachView() {
        mShelfModel.cancel();
        super.detachView();
    }

    /**
     * Fired by the three-argument addToShelf only when a non-null book comes back.
     */
    public interface OnResponseSuccessLitener {
        void onSuccess();
    }
}
