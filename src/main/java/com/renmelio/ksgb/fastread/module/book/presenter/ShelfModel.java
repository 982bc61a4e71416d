/*
 * Bookshelf data layer. It loads recent-reading and shelf-top data and the shelf book list (disk
 * cache first, then page 1 from the server). It also deletes shelf and recent books, compares the
 * cached shelf with the server, adds a book, and returns two plain Observables for the shelf
 * banner activity and the shelf report. The callback-style methods check connectivity, run the
 * request on the io scheduler, deliver on the Android main thread and turn failures into
 * INetCommCallback.onError codes. Disposables go into mDisposables and are released together by
 * cancel. mNovelSource, set by setNovelSource, chooses the Retrofit instance only for adding a
 * book and reporting the shelf.
 */
package com.renmelio.ksgb.fastread.module.book.presenter;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.retrofit.SimpleRetrofit;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.RecentBookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ShelfTopData;
import com.renmelio.ksgb.fastread.module.book.bean.WrapBookInfos;
import com.renmelio.ksgb.fastread.module.book.retrofit.ShelfService;
import com.renmelio.ksgb.fastread.module.book.retrofit.requestparams.ShelfRequestParams;
import com.renmelio.ksgb.fastread.module.home.bean.ShelfBannerActivityBean;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShelfModel {
    /**
     * Shared by all request methods. Some add a disposable when the subscription starts, others
     * only when a response arrives, and cancel disposes whatever has been added.
     */
    List<Disposable> mDisposables = new ArrayList<>();

    /**
     * 书架请求所用的小说源
     */
    private String mNovelSource;

    /**
     * 设置书架请求所用的小说源
     *
     * @param novelSource
     */
    public void setNovelSource(String novelSource) {
        // Read by addBookToShelf and reportBookcase each time they build a request, so the new
        // value applies to requests made after this call.
        this.mNovelSource = novelSource;
    }

    public void getRecentInfos(ShelfRequestParams params, final INetCommCallback<BaseResult<List<RecentBookInfo>>> callback) {
        // The callback must not be null here: every path calls it directly.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        // Sets the cache-flush flag on the caller's own params object, so that instance stays
        // flagged if it is reused.
        params.__flush_cache = "1";
        // The order of observeOn and subscribeOn does not matter here. subscribeOn puts the
        // request on the io scheduler wherever it sits, and observeOn moves the callbacks to the
        // main thread.
        RetrofitHelper.getInstance().createService(ShelfService.class).getRecentInfos(params)
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<RecentBookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<RecentBookInfo>> result, List<RecentBookInfo> recentBookInfoBaseResult, Disposable disposable) {
                        // A non-zero server status is reported with that status code but with the
                        // message "no net", so callers must tell it apart from offline by the
                        // code.
                        if(result.result.status.code != 0) {
                            callback.onError(result.result.status.code, "no net");
                            return;
                        }
                        // The disposable is recorded only after a zero status, so a response with
                        // an error status is not added.
                        mDisposables.add(disposable);
                        if (result.isNotNull(result)) {
                            callback.onResponse(result);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // The base observer's code is replaced by -100. Callers therefore see -1
                        // for offline, -100 for any BaseObserver error, and the server's own
                        // status code for a rejected response.
                        callback.onError(-100, msg);
                    }
                });
    }

    public void getRecentTopInfos(ShelfRequestParams params, final INetCommCallback<BaseResult<ShelfTopData>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        params.__flush_cache = "1";
        RetrofitHelper.getInstance().createService(ShelfService.class).getShelfBookTop(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ShelfTopData>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-100, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<ShelfTopData> result, ShelfTopData shelfTopDataBaseResult, Disposable disposable) {
                        // Unlike getRecentInfos, this checks for disposal before the status, so a
                        // cancelled request delivers nothing.
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        if (result.result.status.code != 0) {
                            callback.onError(result.result.status.code, "no net");
                            return;
                        }
                        mDisposables.add(disposable);
                        if (result.isNotNull(result)) {
                            callback.onResponse(result);
                        }

                    }
                });
    }

    /**
     * 获取书架列表
     *
     * @param callback
     */
    public void getShelfBookList(String key, final INetCommCallback<WrapBookInfos> callback) {
        // The TypeToken captures ArrayList<BookInfo> so the cache can rebuild the list with its
        // element type.
        Type type = new TypeToken<ArrayList<BookInfo>>() {
        }.getType();
        final WrapBookInfos wrapBookInfo = new WrapBookInfos();
        // Whatever is cached under the caller's key is served before any network work starts.
        List<BookInfo> bookInfos = (List<BookInfo>) DiskLruCacheUtils.get(key, type);
        wrapBookInfo.isFromNet = false;
        wrapBookInfo.bookInfos = bookInfos;
        // A non-empty cache answers at once with isFromNet false. The callback may be called again
        // afterwards, by onError when offline or with the network result, so callers must accept
        // two calls.
        if (!Utils.isEmptyList(bookInfos)) {
            callback.onResponse(wrapBookInfo);
        }
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        ShelfRequestParams params = new ShelfRequestParams();
        // Only the first page is requested, and nothing here writes the network list back into the
        // cache.
        params.page = 1;
        params.__flush_cache = "1";
        RetrofitHelper.getInstance().createService(ShelfService.class).getShelfBookList(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> bookInfos, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // As in the other methods, a non-zero status is reported with its code and
                        // the message "no net".
                        if (result.result.status.code != 0) {
                            callback.onError(result.result.status.code, "no net");
                            return;
                        }
                        // A fresh wrapper is built so the cached wrapper delivered earlier stays
                        // unchanged. The list is passed on without an emptiness or isNotNull
                        // check.
                        WrapBookInfos wrapBookInfos = new WrapBookInfos();
                        wrapBookInfos.isFromNet = true;
                        wrapBookInfos.bookInfos = bookInfos;
                        callback.onResponse(wrapBookInfos);
                    }
                });
    }

    public void deleteShelfBook(String book_ids, final INetCommCallback<List<String>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance()
                .createService(ShelfService.class)
                .deleteShelfBook(book_ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    // A plain Observer is used instead of BaseObserver because the body is parsed
                    // by hand below. The disposable is kept here and added to mDisposables as soon
                    // as the subscription starts.
                    Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        try {
                            // The expected shape is
                            // {"result":{"status":{"code","msg"},"data":{"book_ids":[...]}}}. A
                            // missing key or malformed body throws, and the callback then gets
                            // -1 "no data". The body can be read once.
                            String s = responseBody.string();
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            JSONObject statusobject = resultObject.getJSONObject("status");
                            int code = statusobject.getInt("code");
                            String msg = statusobject.getString("msg");
                            JSONObject o = resultObject.getJSONObject("data");
                            Type type = new TypeToken<List<String>>() {
                            }.getType();
                            Log.d("ShelfModel", "delrecentbook:" + s);
                            // On success, the deleted ids are taken from data.book_ids and decoded
                            // as List<String>. A non-zero code forwards the server's own message.
                            if (code == 0) {
                                List<String> list = (List<String>) JsonUtils.json2Bean(o.getJSONArray("book_ids").toString(), type);
                                callback.onResponse(list);
                            } else {
                                callback.onError(code, msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(-1, "no data");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any transport error is flattened to -1 "no data", the same result as a
                        // parse failure in onNext.
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-1, "no data");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void deleteRecentBook(String book_ids, String all, final INetCommCallback<List<String>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        Observable<ResponseBody> delRecentBook = RetrofitHelper.getInstance()
                .createService(ShelfService.class)
                .deleteRecentBook(book_ids, all, "1");
        delRecentBook.observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseBody>() {
                    Disposable mDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        // As in deleteShelfBook, the subscription is tracked from the start, so
                        // cancel can stop it before any response arrives.
                        mDisposables.add(d);
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        try {
                            String s = responseBody.string();
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject resultObject = jsonObject.getJSONObject("result");
                            JSONObject statusobject = resultObject.getJSONObject("status");
                            int code = statusobject.getInt("code");
                            String msg = statusobject.getString("msg");
                            // Here data is itself the id array, whereas deleteShelfBook reads
                            // data.book_ids. getJSONArray throws if data is not an array, which
                            // ends in -1 "no data".
                            JSONArray jsonArray = resultObject.getJSONArray("data");
                            Type type = new TypeToken<List<String>>() {
                            }.getType();
                            Log.d("ShelfModel", "delrecentbook:" + s);
                            if (code == 0) {
                                List<String> list = (List<String>) JsonUtils.json2Bean(jsonArray.toString(), type);
                                callback.onResponse(list);
                            } else {
                                callback.onError(code, msg);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onError(-1, "no data");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-1, "no data");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 比较本地缓存书架跟服务器同步的内容
     */
    public void compareBooks(final INetCommCallback<List<BookInfo>> callback) {
        // Connectivity is checked before the cache is read, so an offline caller gets -1 even when
        // the shelf is empty.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        List<BookInfo> bookInfos = (List<BookInfo>) DiskLruCacheUtils.get(ShelfPresenter.KEY_SHELF,
                new TypeToken<ArrayList<BookInfo>>() {
                }.getType());
        // If the cache is empty or missing, the method returns without calling the callback at
        // all, so callers must not wait for a reply.
        if (Utils.isEmptyList(bookInfos)) {
            return;
        }
        // Builds a comma-separated id list with no trailing comma. For example, ids 12, 34 and 56
        // give "12,34,56", and a single id 12 gives "12".
        String book_ids = "";
        for (int i = 0; i < bookInfos.size(); i++) {
            if (i == bookInfos.size() - 1) {
                book_ids = book_ids + bookInfos.get(i).book_id;
            } else {
                book_ids = book_ids + bookInfos.get(i).book_id + ",";
            }
        }

        RetrofitHelper.getInstance().createService(ShelfService.class)
                .compareBooks(book_ids)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<BookInfo>>() {
                    @Override
                    public void onResponse(BaseResult<List<BookInfo>> result, List<BookInfo> bookInfoBaseResult, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // The disposable is stored only when a response arrives. A response that
                        // fails isNotNull reaches no callback, and the callback receives only the
                        // unwrapped list.
                        mDisposables.add(disposable);
                        if (result.isNotNull(result)) {
                            callback.onResponse(bookInfoBaseResult);
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(code, msg);
                    }
                });
    }

    /**
     * 添加书籍到书架
     *
     * @param book_id
     * @param novel_icon
     */
    public void addBookToShelf(String book_id, String novel_icon, final INetCommCallback<BookInfo> callback) {
        // Unlike the other methods, callback is optional here, and every call to it is guarded.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        // The instance is chosen by mNovelSource, so setNovelSource should run first for the
        // chosen source to apply.
        RetrofitHelper.getInstance(mNovelSource).createService(ShelfService.class).addBookToShelf(book_id, novel_icon)
                .observeOn(AndroidSchedulers
                        .mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<BookInfo>() {
                    @Override
                    public void onResponse(BaseResult<BookInfo> result, BookInfo bookInfoBaseResult, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(mDisposable);
                        // Success needs both a non-null result and status 0. Anything else,
                        // including a server error with its own message, becomes -1 "err".
                        if (result.isNotNull(result) && result.result.status.code == 0) {
                            if (callback != null) {
                                callback.onResponse(bookInfoBaseResult);
                            }
                        } else {
                            if (callback != null) {
                                callback.onError(-1, "err");
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(mDisposable);
                        if (callback != null) {
                            // Every transport failure is reported as -1 "no data", whatever code
                            // the base observer gave.
                            callback.onError(-1, "no data");
                        }
                    }
                });
    }

    /**
     * 获取书架的活动列表
     * @return
     */
    public Observable<BaseResult<ShelfBannerActivityBean>> getShelfBannerActivityInfo(){
        // Offline, this returns an error Observable rather than null, so the failure reaches the
        // subscriber's onError.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())){
            return Observable.error(new Exception("网络不可用"));
        }
        // No schedulers are applied and nothing is added to mDisposables. The subscriber chooses
        // the threads and owns the subscription, so cancel does not stop it.
        return SimpleRetrofit.getInstance().create(ShelfService.class).getShelfBannerActivityBean();
    }

    /**
     * 上报书架
     * @return
     */
    public Observable<BaseResult<String>> reportBookcase(){
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())){
            return Observable.error(new Exception("网络不可用"));
        }
        // Same contract as getShelfBannerActivityInfo, except that the instance is chosen by
        // mNovelSource.
        return SimpleRetrofit.getInstance(mNovelSource).create(ShelfService.class).reportBookcase();
    }

    public void cancel() {
        // Disposes every subscription added to mDisposables so far.
        Utils.dispose(mDisposables);
    }

}
