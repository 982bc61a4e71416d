/*
 * Reports reader activity to the book service and fetches reading-coin settings. Reading progress
 * and task completion go out as plain Retrofit calls, enqueued apart from the lifecycle subject.
 * The coin configuration uses the Rx path with IO and main-thread scheduling, and stops when the
 * subject emits. Coin settings and task results go to views set through setReadCoinView and
 * setReadTaskView; each delivery is skipped while its view is null.
 */
package com.renmelio.ksgb.fastread.module.reader.utils;

import android.util.Log;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.ALog;
import com.renmelio.ksgb.fastread.module.book.bean.ReadCoinConfigBean;
import com.renmelio.ksgb.fastread.module.book.bean.ReadTaskDoneParams;
import com.renmelio.ksgb.fastread.module.book.presenter.IDoneReadTaskView;
import com.renmelio.ksgb.fastread.module.book.presenter.IReadCoinView;
import com.renmelio.ksgb.fastread.module.book.retrofit.BookService;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.Subject;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReadactionPresenter {
    /**
     * When null, the coin-config request ignores lifecycle events.
     */
    public Subject<Integer> mLifeCyclerSubject;
    private BookService mBookService;
    private IReadCoinView<ReadCoinConfigBean> mView;
    private IDoneReadTaskView mReadTaskView;

    public ReadactionPresenter(Subject<Integer> lifeCyclerSubject) {
        this.mLifeCyclerSubject = lifeCyclerSubject;
        mBookService = RetrofitHelper.getInstance().createService(BookService.class);
    }

    public void setReadCoinView(IReadCoinView<ReadCoinConfigBean> view) {
        mView = view;
    }

    public void setReadTaskView(IDoneReadTaskView view) {
        mReadTaskView = view;
    }

    /**
     * 异步变换
     */
    public <T> ObservableTransformer<T, T> asyncRequest() {
        // Subscribes on IO and delivers on the main thread; with a subject, takeUntil ends the
        // stream on its first emission.
        if (mLifeCyclerSubject == null) {
            return observable -> observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return observable -> observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .takeUntil(mLifeCyclerSubject);
        }
    }

    public void upLoadUserReadaction(String contentId, String bookId, int readPercent, long time_millis) {
        // The percent is sent as text, and elapsed time becomes whole seconds by integer division:
        // 12345 ms is sent as "12". The outcome is only logged.
        mBookService.upLoadUserReadaction(contentId, bookId, String.valueOf(readPercent),
                String.valueOf(time_millis / 1000))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        Log.d("upLoadUserReadaction", "onResponse: " + response);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Log.d("upLoadUserReadaction", "onFailure: " + t.toString());
                    }
                });
    }

    public void getReadCoinConfig() {
        // Uses a service from the Retrofit instance keyed "0", not the default one held in
        // mBookService.
        BookService instance = RetrofitHelper.getInstance("0").createService(BookService.class);
        instance.getReadCoinConfig().compose(this.asyncRequest())
                .subscribe(new BaseObserver<ReadCoinConfigBean>() {
                    @Override
                    public void onResponse(BaseResult<ReadCoinConfigBean> result, ReadCoinConfigBean bean, Disposable d) {
                        if (mView != null) {
                            mView.getReadCoinConfigSuccess(bean);
                        }
                    }

                    @Override
                    public void onError(int error, String msg) {
                        // Errors get only the base observer's handling; the view is not told.
                        super.onError(error, msg);
                    }
                });
    }

    public void readTaskDone(ReadTaskDoneParams params) {
        mBookService.readTaskDone(params).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        // A response body can be read only once, so it is kept as a string before
                        // parsing.
                        String s = response.body().string();
                        // The expected shape is result → status → code and msg. A missing result
                        // or status object makes the next lookup throw; the catch below absorbs
                        // it, and the view is not called.
                        JSONObject data = new JSONObject(s).optJSONObject("result");

                        JSONObject status = data.optJSONObject("status");
                        // optInt yields 0 when code is absent or not numeric, and optString yields
                        // an empty string when msg is absent. The view gets whatever code arrives,
                        // not only successes.
                        int code = status.optInt("code");
                        String msg = status.optString("msg");
                        if (mReadTaskView != null) {
                            mReadTaskView.onDoTaskSuccess(code, msg);
                        }
                        ALog.d(msg);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

}
