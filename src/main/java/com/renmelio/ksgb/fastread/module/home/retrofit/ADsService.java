/*
 * Retrofit interface where each method returns an RxJava Observable wrapping a BaseResult, and no
 * request is sent until that Observable is subscribed. The coin reward, reward status,
 * free-version flag, own ad list, reader config and app-launch calls are plain GETs with no
 * parameters. Only the bookcase coin claim is a form-encoded POST.
 */
package com.renmelio.ksgb.fastread.module.home.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.bookcity.bean.JumpBean;
import com.renmelio.ksgb.fastread.module.home.bean.CollarGoldCoinBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ADsService
{
    @GET("yd/appdoudougivecoin/getCoin")
    Observable<BaseResult<String>> getCoinReword();

	@FormUrlEncoded
	@POST("app/receivecoin/bookcase")
	Observable<BaseResult<CollarGoldCoinBean>> getCollarGoldCoinBean(@Field("id") String id);

	@GET("app/guidepage/lists")
	Observable<BaseResult<List<JumpBean>>> getOwnAd();

	@GET("app/location/page")
	Observable<BaseResult<JumpBean>> getReaderConfig();

	@GET("yd/appdoudouversion/is_free_version")
	Observable<BaseResult<VersionConfig>> isFreeVersion();

	@GET("yd/appdoudougivecoin/isalreadygetcoin")
	Observable<BaseResult<RewardsStatus>> checkRewordStatus();

	@GET("app/userstart/add")
	Observable<BaseResult<String>> pVUVLaunchApp();

}
