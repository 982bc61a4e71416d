/*
 * Drives the earning-task screens: each public method first checks the network, then sends one
 * request through the Retrofit-built MakeMoneyService, composes it with the base presenter's
 * asyncRequest() and subscribes. Daily and weekly task info go to the two view fields set by
 * setEverydayView and setWeeklyView, which detachView clears. The other queries report to an
 * INetCommCallback passed per call. Typed endpoints use BaseObserver, which splits results into
 * onResponse and onError, while uploadReadTime and receiveTask read the raw body and treat
 * result.status.code 0 as success; offline and parse failures report code -1.
 */
package com.renmelio.ksgb.fastread.module.makemoney.presenter;

import android.util.Log;

import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.base.basemvp.BaseMvpPresenter;
import com.renmelio.ksgb.fastread.base.basemvp.IGenrialMvpView;
import com.renmelio.ksgb.fastread.common.net.INetCommCallback;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.RetrofitHelper;
import com.renmelio.ksgb.fastread.common.net.rx.BaseObserver;
import com.renmelio.ksgb.fastread.common.util.NetUtils;
import com.renmelio.ksgb.fastread.module.makemoney.bean.ApprenticeBean;
import com.renmelio.ksgb.fastread.module.makemoney.bean.AutoReceiveBean;
import com.renmelio.ksgb.fastread.module.makemoney.bean.EverydayBean;
import com.renmelio.ksgb.fastread.module.makemoney.bean.InvitationBean;
import com.renmelio.ksgb.fastread.module.makemoney.bean.WeeklyBean;
import com.renmelio.ksgb.fastread.module.makemoney.retrofit.MakeMoneyService;
import com.renmelio.ksgb.fastread.module.makemoney.retrofit.ReceiveParams;
import com.renmelio.ksgb.fastread.module.makemoney.retrofit.UploadReadTimeReq;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.Subject;

import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class MakeMoneyPresenter extends BaseMvpPresenter {

    /**
     * Built once in the constructor and shared by every request method.
     */
    MakeMoneyService mMoneyService;
    /**
     * Receives daily task results; null until setEverydayView is called and again after
     * detachView, so each callback checks it before use.
     */
    IGenrialMvpView<BaseResult<EverydayBean>> mEverydayView;
    /**
     * Same lifecycle as mEverydayView, for the weekly task result.
     */
    IGenrialMvpView<BaseResult<WeeklyBean>> mWeeklyView;

    /**
     * Takes a raw IGenrialMvpView, so the assignment is unchecked; the view passed in must accept
     * BaseResult<EverydayBean>.
     */
    public void setEverydayView(IGenrialMvpView everydayView) {
        mEverydayView = everydayView;
    }

    /**
     * Raw parameter as in setEverydayView; the view must accept BaseResult<WeeklyBean>.
     */
    public void setWeeklyView(IGenrialMvpView weeklyView) {
        mWeeklyView = weeklyView;
    }

    /**
     * The subject goes to the base presenter unchanged; the service exists from construction,
     * before any view is set.
     */
    public MakeMoneyPresenter(Subject<Integer> subject) {
        super(subject);
        mMoneyService = RetrofitHelper.getInstance().createService(MakeMoneyService.class);
    }

    /**
     * Sends the caller's minute count in place of UploadReadTimeReq's default of 10. The status
     * branches call callback without a null check, so pass a callback that is not null.
     */
    public void uploadReadTime(int minute, INetCommCallback<Boolean> callback) {
        // Offline, reports onError(-1, "no net") and sends nothing.
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        UploadReadTimeReq timeReq = new UploadReadTimeReq();
        timeReq.minute = minute ;
        // A plain Observer is used instead of BaseObserver because this endpoint returns a raw
        // ResponseBody that is parsed here; onSubscribe keeps no Disposable.
        mMoneyService.uploadReadTime(timeReq).compose(asyncRequest()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // ResponseBody.string() reads the whole body and consumes it, so it is read
                    // only once.
                    String jsonStr = value.string();
                    // Expects {"result":{"status":{"code":...,"msg":...}}}; a missing key throws
                    // JSONException, which the catch turns into onError(-1, message). For example,
                    // code 0 gives onResponse(true), while code 5 with msg "x" gives onError(5,
                    // "x").
                    JSONObject response = new JSONObject(jsonStr).getJSONObject("result");
                    JSONObject status = response.getJSONObject("status");
                    int code = status.getInt("code");
                    String msg = status.getString("msg");
                    Log.d("devlog","delrecentbook:"+jsonStr);
                    if (code == 0) {
                       callback.onResponse(true);
                    } else {
                        callback.onError(code, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(-1, e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Shows daily task info on mEverydayView; when offline with a view attached, it shows error -1
     * "no net" instead.
     */
    public void getEverydayInfo() {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mEverydayView != null) {
            mEverydayView.showError(-1, "no net");
            return;
        }
        mMoneyService.getEverydayInfo().compose(asyncRequest()).subscribe(new BaseObserver<EverydayBean>() {

            @Override
            public void onResponse(BaseResult<EverydayBean> result, EverydayBean data, Disposable disposable) {
                // Results that BaseResult.isNotNull rejects reach the view as neither content nor
                // error.
                if (mEverydayView != null
                        && BaseResult.isNotNull(result)) {
                    mEverydayView.showContent(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Runs BaseObserver's own error handling before the view is told.
                super.onError(code, msg);
                if (mEverydayView != null) {
                    mEverydayView.showError(code, msg);
                }
            }
        });
    }

    /**
     * Mirrors getEverydayInfo for the weekly data and mWeeklyView.
     */
    public void getWeeklyInfo() {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && mWeeklyView != null) {
            mWeeklyView.showError(-1, "no net");
            return;
        }
        mMoneyService.getWeeklyInfo().compose(asyncRequest()).subscribe(new BaseObserver<WeeklyBean>() {

            @Override
            public void onResponse(BaseResult<WeeklyBean> result, WeeklyBean data, Disposable disposable) {
                if (mWeeklyView != null
                        && BaseResult.isNotNull(result)) {
                    mWeeklyView.showContent(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (mWeeklyView != null) {
                    mWeeklyView.showError(code, msg);
                }
            }
        });
    }


    /**
     * Nulls both views after the base detach, so responses still in flight find null and skip the
     * view update.
     */
    @Override
    public void detachView() {
        super.detachView();
        mWeeklyView = null;
        mEverydayView = null;
    }

    /**
     * Requests one page described by params and hands the unwrapped list, not the BaseResult, to
     * callback.
     */
    public void getApprenticeList(PageRequestParams params, INetCommCallback<List<ApprenticeBean>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
            callback.onError(-1, "no net");
            return;
        }
        mMoneyService.getApprenticeList(params).compose(asyncRequest()).subscribe(new BaseObserver<List<ApprenticeBean>>() {
            @Override
            public void onResponse(BaseResult<List<ApprenticeBean>> result, List<ApprenticeBean> data, Disposable disposable) {
                // A null callback or a result rejected by isNotNull drops the response silently.
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);

                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Fetches the invitation data and passes the unwrapped InvitationBean to callback.
     */
    public void getInvitationInfo(INetCommCallback<InvitationBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext()) && callback != null) {
            callback.onError(-1, "no net");
            return;
        }
        mMoneyService.getInvitationInfo().compose(asyncRequest()).subscribe(new BaseObserver<InvitationBean>() {
            @Override
            public void onResponse(BaseResult<InvitationBean> result, InvitationBean data, Disposable disposable) {
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Claims the reward named by params.receive_type and parses the raw status the same way
     * uploadReadTime does: code 0 gives true, any other code goes to onError with the server's
     * msg.
     */
    public void receiveTask(ReceiveParams params, final INetCommCallback<Boolean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }

        mMoneyService.receiveTask(params).compose(asyncRequest()).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ResponseBody value) {
                try {
                    // The body is consumed here; a read failure lands in the catch below as code
                    // -1.
                    String jsonStr = value.string();
                    JSONObject response = new JSONObject(jsonStr).getJSONObject("result");
                    JSONObject status = response.getJSONObject("status");
                    int code = status.getInt("code");
                    String msg = status.getString("msg");
                    Log.d("devlog","delrecentbook:"+jsonStr);
                    if (code == 0) {
                        // Called without a null check, like the matching branch in uploadReadTime.
                        callback.onResponse(true);
                    } else {
                        callback.onError(code, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(-1, e.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(-1, e.getMessage());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Fetches the notification strings and passes the unwrapped list to callback.
     */
    public void getNotifyList(INetCommCallback<List<String>> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }

        mMoneyService.getNotifyList().compose(asyncRequest()).subscribe(new BaseObserver<List<String>>() {

            @Override
            public void onResponse(BaseResult<List<String>> result, List<String> data, Disposable disposable) {
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }

    /**
     * Posts the auto-receive request and passes the parsed AutoReceiveBean to callback; results
     * rejected by isNotNull are dropped.
     */
    public void autoReceive(INetCommCallback<AutoReceiveBean> callback) {
        if (!NetUtils.isNetworkAvailable(Xutils.getContext())) {
            if (callback != null) {
                callback.onError(-1, "no net");
            }
            return;
        }
        mMoneyService.getAutoReceiveTask().compose(asyncRequest()).subscribe(new BaseObserver<AutoReceiveBean>() {
            @Override
            public void onResponse(BaseResult<AutoReceiveBean> result, AutoReceiveBean data, Disposable disposable) {
                if (callback != null && BaseResult.isNotNull(result)) {
                    callback.onResponse(data);
                }
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.onError(code, msg);
                }
            }
        });
    }
}
