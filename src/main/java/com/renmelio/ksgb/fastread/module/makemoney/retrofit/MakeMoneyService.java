/*
 * Declares the Retrofit endpoints for the earning tasks as paths relative to the Retrofit
 * instance's base URL, each returning an RxJava Observable. Most return BaseResult-wrapped beans,
 * which the presenter's BaseObserver unwraps. The two task-posting calls return a raw
 * ResponseBody, so their callers parse the status themselves.
 */
package com.renmelio.ksgb.fastread.module.makemoney.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.Obj;
import com.renmelio.ksgb.fastread.module.makemoney.bean.ApprenticeBean;
import com.renmelio.ksgb.fastread.module.makemoney.bean.AutoReceiveBean;
import com.renmelio.ksgb.fastread.module.makemoney.bean.EverydayBean;
import com.renmelio.ksgb.fastread.module.makemoney.bean.InvitationBean;
import com.renmelio.ksgb.fastread.module.makemoney.bean.WeeklyBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MakeMoneyService {

    @GET("app/task/day")
    Observable<BaseResult<EverydayBean>> getEverydayInfo();

    @GET("app/task/week")
    Observable<BaseResult<WeeklyBean>> getWeeklyInfo();

    @GET("app/userdisciple/lists")
    Observable<BaseResult<List<ApprenticeBean>>> getApprenticeList(@Query("placeholder") @Obj PageRequestParams params);

    @GET("app/user/invitationcode")
    Observable<BaseResult<InvitationBean>> getInvitationInfo();

    /**
     * Raw body, so the presenter reads result.status.code by hand.
     */
    @POST("app/task/receive")
    Observable<ResponseBody> receiveTask(@Body @Obj ReceiveParams params);

    @GET("app/userdisciple/notify")
    Observable<BaseResult<List<String>>> getNotifyList();

    /**
     * Raw body, parsed the same way as receiveTask.
     */
    @POST("app/task/readtime")
    Observable<ResponseBody> uploadReadTime(@Body @Obj UploadReadTimeReq timeReq);

    /**
     * A POST with no request body, unlike the other two POST endpoints, and a typed BaseResult
     * response.
     */
    @POST("app/task/autoReceive")
    Observable<BaseResult<AutoReceiveBean>> getAutoReceiveTask();
}
