/*
 * Declares the two error-log endpoints: a POST that sends an ErrorLogRequest body and yields a
 * BaseResult, and a GET that returns the raw switch response.
 */
package com.renmelio.ksgb.fastread.module.errorlog.utils;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.ErrorLogRequest;
import com.renmelio.ksgb.fastread.common.net.retrofit.Obj;
import com.renmelio.ksgb.fastread.module.errorlog.bean.ErrorLogBean;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface ErrorLogService {

  /** http返回错误日志上报*/
  @POST("yd/exceptionlog/report")
  Observable<BaseResult<ErrorLogBean>> errorLogRequest(@Obj @Body ErrorLogRequest request);

  /**
   * Returns the raw body because httpLogSwitch parses the JSON by hand.
   */
  @GET("yd/exceptionlog/logswitch")
  Observable<ResponseBody> errorLogSwitch();
}
