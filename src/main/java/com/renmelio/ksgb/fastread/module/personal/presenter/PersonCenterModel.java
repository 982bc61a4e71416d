/*
 * Model that issues the personal-center network requests and hands results to INetCommCallback
 * instances. Each method checks connectivity first and, when offline, reports code -1 "no net"
 * synchronously. Otherwise it subscribes a BaseObserver, with the request running on the io
 * scheduler and callbacks delivered on the Android main thread. Every subscription's disposable is
 * kept in mDisposables so that cancel() can dispose all pending requests at once. getUserInfo also
 * serves a disk-cached value before going to the network.
 */
package com.renmelio.ksgb.fastread.module.personal.presenter;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.DiskLruCacheUtils;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.common.util.Utils;
import com.renmelio.ksgb.fastread.module.login.bean.ChargeBean;
import com.renmelio.ksgb.fastread.module.login.bean.ConsumeBean;
import com.renmelio.ksgb.fastread.module.personal.bean.CommentBean;
import com.renmelio.ksgb.fastread.module.personal.bean.ConfigBean;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PersonCenterModel {
    /**
     * Holds the disposables of subscribed requests so cancel() can dispose them. An entry is added
     * as soon as a request is subscribed.
     */
    List<Disposable> mDisposables = new ArrayList<>();

    /**
     * The callback can be invoked twice on success: first with whatever DiskLruCacheUtils returns
     * for user_id, then with the network result. When offline it receives onResponse(cache)
     * followed by onError(-1, "no net").
     */
    public void getUserInfo(final String user_id, final INetCommCallback<UserBean> callback) {
        UserBean cache = DiskLruCacheUtils.get(user_id, UserBean.class);
        callback.onResponse(cache);
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        BaseRequestParams params = new BaseRequestParams();
        RetrofitHelper instance = RetrofitHelper.getInstance();
        JsonUtils.jsonStrToMap(params.toJsonStr());
        // Network work runs on the io scheduler and results are observed on the main thread, so
        // callbacks arrive on the UI thread.
        instance.createService(PersonCenterService.class)
                .getUserInfo("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<UserBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Registering in onSubscribe, before any result, lets cancel() reach a
                        // request that is still in flight.
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        // Results are dropped once this observer's mDisposable reports disposed.
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // Whatever code the observer reports is replaced by -100, so callers can
                        // tell server errors (-100) from the offline case (-1).
                        callback.onError(-100, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<UserBean> response, UserBean data, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        // The disposable handed to onResponse is added as well, so the list may
                        // hold more than one entry per request.
                        mDisposables.add(disposable);
                        // A response failing BaseResult.isNotNull triggers neither onResponse nor
                        // onError, so the caller is not notified at all.
                        if (BaseResult.isNotNull(response)) {
                            callback.onResponse(response.result.data);
                        }
                    }
                });
    }

    /**
     * Called from the presenters' detachView(). Entries from all request methods share this one
     * list, so one call cancels user, charge, consume, comment and config requests alike.
     */
    public void cancel(){
        Utils.dispose(mDisposables);
    }

    /**
     * Unlike the other requests, server error codes reach the callback unchanged, and the whole
     * BaseResult is passed on rather than just its data.
     */
    public void getChargeInfos(PageRequestParams params, final INetCommCallback<BaseResult<List<ChargeBean>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper instance = RetrofitHelper.getInstance();
        // Writes the flag into the caller's params object, so it stays set if the same object is
        // reused; getCommentInfos does not set it.
        params.__flush_cache = "1";
        instance.createService(PersonCenterService.class)
                .getChargeInfos(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ChargeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }
                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(code, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<List<ChargeBean>> response, List<ChargeBean> data, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(disposable);
                        if (BaseResult.isNotNull(response)) {
                            callback.onResponse(response);
                        }

                    }
                });
    }

    /**
     * Same flow as getChargeInfos, except that any server error code is reported as -100.
     */
    public void getConsumeInfos(final PageRequestParams params, final INetCommCallback<BaseResult<List<ConsumeBean>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper instance = RetrofitHelper.getInstance();
        params.__flush_cache = "1";
        instance.createService(PersonCenterService.class)
                .getConsumeInfos(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<ConsumeBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-100, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<List<ConsumeBean>> response, List<ConsumeBean> data, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(disposable);
                        if (BaseResult.isNotNull(response)) {
                            callback.onResponse(response);
                        }
                    }
                });
    }

    /**
     * Passes params through untouched, with no __flush_cache flag; errors map to -100 and the full
     * BaseResult is delivered.
     */
    public void getCommentInfos(final PageRequestParams params, final INetCommCallback<BaseResult<List<CommentBean>>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .getCommentInfos(params)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<List<CommentBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-100, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<List<CommentBean>> response, List<CommentBean> data, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(disposable);
                        if (BaseResult.isNotNull(response)) {
                            callback.onResponse(response);
                        }
                    }
                });
    }

    /**
     * Delivers only the unwrapped data, not the BaseResult, and maps server errors to -100.
     */
    public void getConfig(final INetCommCallback<ConfigBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            callback.onError(-1, "no net");
            return;
        }
        RetrofitHelper.getInstance().createService(PersonCenterService.class)
                .getConfig()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ConfigBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mDisposables.add(d);
                    }

                    @Override
                    public void onError(int code, String msg) {
                        super.onError(code, msg);
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        callback.onError(-100, msg);
                    }

                    @Override
                    public void onResponse(BaseResult<ConfigBean> response, ConfigBean data, Disposable disposable) {
                        if (mDisposable.isDisposed()) {
                            return;
                        }
                        mDisposables.add(disposable);
                        if (BaseResult.isNotNull(response)) {
                            callback.onResponse(data);
                        }
                    }
                });
    }
}
