/*
 * Declares the Retrofit endpoints behind the personal-center features: profile and app config, FAQ
 * and feedback, bonus pool exchange, consumption and charge history, pay configs, sign-in and coin
 * rewards, withdrawals, phone code login, account binding and comment lists. Retrofit builds an
 * implementation at runtime, as UserUtils does through RetrofitHelper.createService. Most methods
 * return RxJava Observables that send their request only when subscribed, with replies wrapped in
 * BaseResult. Two methods return a Retrofit Call, which the caller must execute or enqueue itself.
 * submitFeedback yields a raw ResponseBody that the caller parses on its own.
 */
package com.renmelio.ksgb.fastread.module.personal.presenter;

import com.renmelio.ksgb.fastread.common.net.ResponseData;
import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.DeviceRequestParams;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.Obj;
import com.renmelio.ksgb.fastread.module.login.bean.AliAuthParams;
import com.renmelio.ksgb.fastread.module.login.bean.BindInfoBean;
import com.renmelio.ksgb.fastread.module.login.bean.ChargeBean;
import com.renmelio.ksgb.fastread.module.login.bean.ConsumeBean;
import com.renmelio.ksgb.fastread.module.login.bean.PhoneAccessToken;
import com.renmelio.ksgb.fastread.module.makemoney.bean.MakeMoneyConfig;
import com.renmelio.ksgb.fastread.module.personal.bean.BindInfo;
import com.renmelio.ksgb.fastread.module.personal.bean.BindPhoneInfo;
import com.renmelio.ksgb.fastread.module.personal.bean.BonusPool;
import com.renmelio.ksgb.fastread.module.personal.bean.CoinActConfigBean;
import com.renmelio.ksgb.fastread.module.personal.bean.CommentBean;
import com.renmelio.ksgb.fastread.module.personal.bean.ConfigBean;
import com.renmelio.ksgb.fastread.module.personal.bean.CustomerServiceInfo;
import com.renmelio.ksgb.fastread.module.personal.bean.ExchangeResult;
import com.renmelio.ksgb.fastread.module.personal.bean.FAQBean;
import com.renmelio.ksgb.fastread.module.personal.bean.FeedbackBean;
import com.renmelio.ksgb.fastread.module.personal.bean.FirstPayConfBean;
import com.renmelio.ksgb.fastread.module.personal.bean.PayConfig;
import com.renmelio.ksgb.fastread.module.personal.bean.RookieGift;
import com.renmelio.ksgb.fastread.module.personal.bean.SignInData;
import com.renmelio.ksgb.fastread.module.personal.bean.SignInResult;
import com.renmelio.ksgb.fastread.module.personal.bean.UserBean;
import com.renmelio.ksgb.fastread.module.personal.bean.UserData;
import com.renmelio.ksgb.fastread.module.personal.bean.WithdrawMessageBean;
import com.renmelio.ksgb.fastread.module.personal.bean.WithdrawResult;
import com.renmelio.ksgb.fastread.module.personal.retrofit.BindLoginRequestParam;
import com.renmelio.ksgb.fastread.module.personal.retrofit.BindPhoneNumRequestParam;
import com.renmelio.ksgb.fastread.module.personal.retrofit.ModifyUserBaseInfoRequestParam;
import com.renmelio.ksgb.fastread.module.personal.retrofit.SignGoldInParams;
import com.renmelio.ksgb.fastread.module.personal.retrofit.UserBaseInfoRequestParam;
import com.renmelio.ksgb.fastread.module.signin.bean.SignGoldBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PersonCenterService {
    /**
     * The token argument travels as the __flush_cache query parameter, not as a header; a null
     * value makes Retrofit leave the parameter out.
     */
    @GET("yd/user/one")
    Observable<BaseResult<UserBean>> getUserInfo(@Query("__flush_cache") String token);

    @GET("yd/app/istestappversion")
    Observable<BaseResult<ConfigBean>> getConfig();

    /**
     * The category is fixed in the path as category_id=20. The leading slash makes Retrofit
     * resolve the path from the host root of the base URL and drop any path the base URL carries,
     * unlike relative paths such as yd/user/one.
     */
    @GET("/app/question/lists?category_id=20")
    Observable<BaseResult<List<FAQBean>>> getFAQ();

    /**
     * Form-encoded POST: id names the question and help_status carries the caller's help flag as a
     * string. Like getFAQ, the leading slash resolves against the host root.
     */
    @FormUrlEncoded
    @POST("/app/question/click")
    Observable<BaseResult<String>> isQuesttionHelp(@Field("id") String id, @Field("help_status") String isHelp);

    /**
     * 用户反馈
     */
    @FormUrlEncoded
    @POST("yd/suggest/add")
    Observable<ResponseBody> submitFeedback(@FieldMap Map<String, String> params);

    @GET("yd/suggest/lists")
    Observable<BaseResult<List<FeedbackBean>>> feedbackList(@Obj @Query(value = "placeholder", encoded = true) PageRequestParams params);

    @GET("app/bonuspools/one")
    Observable<BaseResult<BonusPool>> getBonuspools();

    /**
     * The bean amount is sent as a string form field and is not checked here; the outcome comes
     * back as ExchangeResult.
     */
    @FormUrlEncoded
    @POST("app/bonuspools/exchange")
    Observable<BaseResult<ExchangeResult>> exchangeBeans(@Field("beans") String beans);

    /**
     * Reports one page view with a page type and book id, both sent as form strings; the reply
     * carries only a string.
     */
    @FormUrlEncoded
    @POST("yd/pvuv/apponepagepv")
    Observable<BaseResult<String>> pVUVstatics(@Field("pv_uv_page_type") String pagetype, @Field("book_id") String bookid);

    @GET("app/zjconsume/listsv1")
    Observable<BaseResult<List<ConsumeBean>>> getConsumeInfos(@Obj @Query(value = "placeholder", encoded = true) PageRequestParams params);

    @GET("yd/pay/applists")
    Observable<BaseResult<List<ChargeBean>>> getChargeInfos(@Obj @Query(value = "placeholder", encoded = true) PageRequestParams params);

    @GET("app/firstpayconf/applists")
    Observable<BaseResult<List<FirstPayConfBean>>> getFirstPayConf();

    /**
     * This endpoint and getNoADPayConfig use different paths but decode into the same PayConfig
     * list type.
     */
    @GET("app/wechatpayconf/applists")
    Observable<BaseResult<List<PayConfig>>> getPayConfig();

    @GET("yd/appfreepayconf/lists")
    Observable<BaseResult<List<PayConfig>>> getNoADPayConfig();

    @GET("app/signin/info")
    Observable<BaseResult<SignInData>> getSignData();

    /**
     * week is sent as a string form field; the sign-in outcome is decoded as SignInResult.
     */
    @FormUrlEncoded
    @POST("app/signin/addV1")
    Observable<BaseResult<SignInResult>> doSignIn(@Field("week") String week);

    /**
     * Shares the type and rmb fields with withdrawApply below, which adds a code field.
     */
    @FormUrlEncoded
    @POST("app/extract/check")
    Observable<BaseResult<String>> chechWithdraw(@Field("type") String type, @Field("rmb") String rmb);

    @FormUrlEncoded
    @POST("app/extract/apply")
    Observable<BaseResult<WithdrawResult>> withdrawApply(@Field("code") String code,
                                                         @Field("type") String type,
                                                         @Field("rmb") String rmb);

    @GET("app/extract/extact_msg_lists")
    Observable<BaseResult<List<WithdrawMessageBean>>> getWithdrawMsgs(@Obj @Query(value = "placeholder", encoded = true) PageRequestParams params);

    /**
     * 获取助力人列表
     */
    @GET("app/userdisciple/lists")
    Observable<BaseResult<List<UserBean>>> getPrenticesList(@Obj @Query(value = "placeholder", encoded = true) PageRequestParams params);

    /**
     * 获取手机验证码
     */
    @FormUrlEncoded
    @POST("app/phone/sendmsg")
    Observable<BaseResult<String>> getValidateCode(@Field("phone") String phone);

    /**
     * Phone and code go in the URL query string of a GET, not in a form body.
     */
    @GET("app/userv1/checkphone")
    Observable<BaseResult<PhoneAccessToken>> getPhoneAccessToken(@Query("phone") String phone, @Query("code") String code);

    /**
     * 手机号登录
     */
    @GET("app/user/login")
    Observable<BaseResult<String>> phoneLogin(@QueryMap Map<String, String> params);

    /**
     * 提交忠实用户信息
     */
    @POST("yd/user/app")
    Observable<BaseResult<UserBean>> registerByDeviceId(@Obj @Body DeviceRequestParams requestParam);

    /**
     * 绑定微信/QQ/微博 账号
     */
    @POST("app/userv1/bind")
    Observable<BaseResult<BindInfoBean>> bindLogin(@Obj @Body BindLoginRequestParam wxRequestParam);

    /**
     * The sign-in parameters travel in the query, bound the same way as the paged lists.
     */
    @GET("app/zhijian/task/do_sign_in")
    Observable<BaseResult<String>> doSignGoldIn(@Obj @Query(value = "placeholder", encoded = true) SignGoldInParams params);

    /**
     * receiveCoin and signCoin below map to the same GET path with no arguments, so either one
     * produces the same request.
     */
    @GET("app/userv1/receivecoin")
    Observable<BaseResult<String>> receiveCoin();

    /**
     * 签到领金币
     */
    @GET("app/userv1/receivecoin")
    Observable<BaseResult<String>> signCoin();

    /**
     * UserUtils.getUserBaseInfo calls this with five "1" values in the request object.
     */
    @GET("app/zjuser/baseinfo")
    Observable<BaseResult<UserData>> getUserBaseInfo(@Obj @Query(value = "placeholder", encoded = true) UserBaseInfoRequestParam params);

    /**
     * 修改用户信息
     */
    @POST("app/user/edit")
    Observable<BaseResult<String>> modifyUserBaseInfo(@Obj @Body ModifyUserBaseInfoRequestParam params);

    /**
     * 绑定手机号
     */
    @POST("app/zjuser/bindphone")
    Observable<BaseResult<BindPhoneInfo>> bindPhoneNum(@Obj @Body BindPhoneNumRequestParam params);

    /**
     * 获取用户的绑定账号信息
     */
    @GET("app/extract/bindinfo")
    Observable<BaseResult<List<BindInfo>>> getAccountBindInfo();

    /**
     * 获取阿里支付宝的授权参数
     */
    @GET("app/extract/alipayauth")
    Observable<BaseResult<AliAuthParams>> getAliAuthParams();

    /**
     * Sends the code as the app_auth_code form field and gets back only a string.
     */
    @FormUrlEncoded
    @POST("app/extract/alipayBindV1")
    Observable<BaseResult<String>> postAlipayAuthCode(@Field("app_auth_code") String code);
    /**
     * 修改用户性别
     */
    @FormUrlEncoded
    @POST("/yd/user/appsex")
    Observable<BaseResult<UserBean>> modifySex(@FieldMap Map<String, String> params);

    /**
     * 统计用户打开消息的次数
     */
    @FormUrlEncoded
    @POST("/yd/jpushmessage/click")
    Call<ResponseBody> countMessage(@Field("position") String position, @Field("message_id") String message_id);

    @GET("app/zhijian/task/task_sign_in")
    Observable<BaseResult<SignGoldBean>>getSignGoldData();

    /**
     * checkRookieGift reads the gift state with a GET, and getRookieGift below POSTs to the
     * receive subpath with no body; both decode into RookieGift.
     */
    @GET("app/user/giftbag")
    Observable<BaseResult<RookieGift>> checkRookieGift();

    @POST("app/user/giftbag/receive")
    Observable<BaseResult<RookieGift>> getRookieGift();

    /**
     * The trailing slash stays part of the request path.
     */
    @GET("app/zhijian310/switchcraft/config/")
    Observable<BaseResult<CoinActConfigBean>> getCoinActConfig();

    /**
     * 获取客服QQ号码
     */
    @GET("app/customerqq/customer")
    Call<ResponseData<CustomerServiceInfo>> getCustomerServiceQQ();

    /**
     * 获取是否开启赚钱功能
     */
    @GET("app/task/isopen")
    Observable<BaseResult<MakeMoneyConfig>> getMakeMoneyConfig();

    /**
     * 获取评论信息列表
     */
    @GET("yd/comment/listsv1")
    Observable<BaseResult<List<CommentBean>>> getCommentInfos(@Obj @Query(value = "placeholder", encoded = true) PageRequestParams params);
}
