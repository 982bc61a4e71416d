/*
 * Retrofit interface with a single GET endpoint that emits the server's message list, wrapped in
 * BaseResult, as an RxJava Observable.
 */
package com.renmelio.ksgb.fastread.module.message.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.message.bean.MessageBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;

public interface MessageApi {

    @GET("yd/jpushmessageconfig/getsendmsglist")
    Observable<BaseResult<List<MessageBean>>> getUnreadMessage();
}
