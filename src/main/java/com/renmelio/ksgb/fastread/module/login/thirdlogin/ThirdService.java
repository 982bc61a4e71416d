/*
 * Retrofit endpoint declarations for third-party accounts. The app server's bind, WeChat
 * withdraw-bind and bind-status calls return BaseResult wrappers. The WeChat token and user-info
 * calls and the Weibo user-info call return a raw ResponseBody for the caller to parse. Paths are
 * relative, so each resolves against the base URL of the Retrofit instance that creates the
 * service, such as SinaRetorfit for getWbUserInfo.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.retrofit.Obj;
import com.renmelio.ksgb.fastread.module.login.bean.BindUserBean;
import com.renmelio.ksgb.fastread.module.personal.bean.ThirdBindInfo;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ThirdService {

    @POST("yd/user/appthirdpartybind")
    Observable<BaseResult<BindUserBean>> bindUser(@Body @Obj BindRequestParams bindRequestParams);

    @POST("app/extract/weixinbind")
    @FormUrlEncoded
    Observable<BaseResult<String>> bindWxWithdraw(@Field("openid") String openid, @Field("nickname") String nickname);
    @GET("sns/oauth2/access_token")
    Observable<ResponseBody> getAccessToken(@Query(value = "placeholder", encoded = true) @Obj WxAccessTokenParams params);

    @GET("sns/userinfo")
    Observable<ResponseBody> getWxUserInfo(@Query("access_token") String token, @Query("openid") String openId);

    @GET("2/users/show.json")
    Observable<ResponseBody> getWbUserInfo(@Query("access_token") String token, @Query("uid") String uid);

    @GET("yd/user/isbind")
    Observable<BaseResult<ThirdBindInfo>> getThirdBindInfo();
}
