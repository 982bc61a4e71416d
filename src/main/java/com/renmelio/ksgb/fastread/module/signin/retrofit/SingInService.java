/*
 * Retrofit endpoint definitions for sign-in, each returning an RxJava Observable that wraps a
 * BaseResult. The two GET calls pass their argument as the __flush_cache query parameter, while
 * signIn is a POST with no parameters.
 */
package com.renmelio.ksgb.fastread.module.signin.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInBean;
import com.renmelio.ksgb.fastread.module.signin.bean.SignInResultBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SingInService {

    /**
     *
     * 请求地址: yd/appsignin/todaysignin
     */
    @GET("yd/appsignin/todaysignin")
    Observable<BaseResult<SignInBean>> todayIsSignIn(@Query("__flush_cache")String apiVersion);

    /**
     *
     * 请求地址: yd/appsignin/applists
     */
    @GET("yd/appsignin/applists")
    Observable<BaseResult<List<SignInBean>>> getSignInInfos(@Query("__flush_cache")String apiVersion);

    /**
     *
     * 请求地址: yd/appsignin/signin
     */
    @POST("yd/appsignin/signin")
    Observable<BaseResult<SignInResultBean>> signIn();
}
