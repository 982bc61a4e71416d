/*
 * Declares the Retrofit endpoints for the free-VIP sign-in activity, the personal wallet and cash
 * withdrawal. Most calls return RxJava Observables of BaseResult, so the Retrofit instance that
 * builds this interface needs an RxJava call adapter. The two account-binding posts instead return
 * a raw Call of ResponseBody, which the caller must execute or enqueue and parse itself. Several
 * reads send a caller-supplied string as the __flush_cache query value. The statistics call takes
 * its full address from its url argument rather than from a fixed path.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;
import com.renmelio.ksgb.fastread.common.net.retrofit.Obj;
import com.renmelio.ksgb.fastread.module.personal.bean.MyWalletData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.ResponseSuccessBean;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignAcDesData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignAcRuleData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignCradContentData;
import com.renmelio.ksgb.fastread.module.punchcard.bean.SignJoinState;
import com.renmelio.ksgb.fastread.module.punchcard.bean.WithdrawApplyResultBean;
import com.renmelio.ksgb.fastread.module.punchcard.bean.WithdrawBindInfoBean;
import com.renmelio.ksgb.fastread.module.punchcard.bean.WithdrawRecordBean;

import io.reactivex.Observable;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PunchCardService {
    /**
     * 获取活动描述
     */
    @GET("app/zhijian310/free_vip/activity_descriptions")
    Observable<BaseResult<SignAcDesData>> getAcDes(@Query("__flush_cache") String ts);

    /**
     * 获取活动规则
     */
    @GET("app/zhijian310/free_vip/ruler_descriptions")
    Observable<BaseResult<SignAcRuleData>> getAcRule();

    /**
     * 获取签到日期和内容
     */
    @GET("app/zhijian310/free_vip/sign_info")
    Observable<BaseResult<SignCradContentData>> getSignContent(@Query("auto_sign") int autoSign, @Query("__flush_cache") String __flush_cache);

    /**
     * 判断是否已过期
     */
    @GET("app/zhijian310/free_vip/is_expired")
    Observable<BaseResult<SignJoinState>> isExpired(@Query("__flush_cache") String ts);

    /**
     * 获取参加活动状态
     */
    @GET("app/zhijian310/free_vip/is_joined")
    Observable<BaseResult<SignJoinState>> getAcJoined(@Query("__flush_cache") String ts);

    /**
     * 加载统计接口
     */
    @GET
    Observable<BaseResult<ResponseSuccessBean>> postPunchCardStatistics(@Url String url, @Obj @Query("placeholder") PostStatisticsParams statisticsParams);

    /**
     * 获取个人钱包详情页
     */
    @GET("app/zhijian310/mine/wallet")
    Observable<BaseResult<MyWalletData>> myWalletDetail(@Query("__flush_cache") String ts);

    /**
     * 获取提现记录
     */
    @GET("app/extract/applists")
    Observable<BaseResult<List<WithdrawRecordBean>>> getWithdrawRecords(@Obj @Query("placeholder") PageRequestParams pageRequestParams);

    /**
     * 获取绑定信息
     */
    @GET("app/extract/bindinfo")
    Observable<BaseResult<List<WithdrawBindInfoBean>>> getWithdrawBindInfo();

    /**
     * 微信绑定账号
     *
     * @param openId   openid
     * @param nickname 微信昵称
     */
    @POST("app/extract/weixinbind")
    @FormUrlEncoded
    Call<ResponseBody> withdrawBindWeixin(@Field("openid") String openId, @Field("nickname") String nickname);

    /**
     * 支付宝自动绑定账号
     *
     * @param appAuthCode 支付宝接口自动授权返回的app_auth_code
     */
    @POST("app/extract/alipaybindv1")
    @FormUrlEncoded
    Call<ResponseBody> withdrawBindAlipay(@Field("app_auth_code") String appAuthCode);

    /**
     * 申请提现
     *
     * @param rmb  金额
     * @param type 提现类型，1=微信，2=支付宝
     */
    @POST("app/extract/zjapply")
    @FormUrlEncoded
    Observable<BaseResult<WithdrawApplyResultBean>> getWithdrawApplyResult(@Field("rmb") int rmb, @Field("type") int type);
    
}
