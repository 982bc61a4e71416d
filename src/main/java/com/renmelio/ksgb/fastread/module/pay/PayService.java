/*
 * Retrofit endpoints for payment. Two form-encoded POSTs create an Alipay or WeChat order, each
 * answered with a BaseResult-wrapped bean, and a third reports an Alipay result and returns the
 * raw body. With @FieldMap, each map entry is sent as one form field.
 */
package com.renmelio.ksgb.fastread.module.pay;

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult;
import com.renmelio.ksgb.fastread.module.pay.bean.AliOrderBean;
import com.renmelio.ksgb.fastread.module.pay.bean.WxOrderBean;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PayService {
    @FormUrlEncoded
    @POST("yd/pay/alipayapp")
    Observable<BaseResult<AliOrderBean>> getAliOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("yd/pay/weixinapp")
    Observable<BaseResult<WxOrderBean>> getWxOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("yd/pay/alisync")
    Observable<ResponseBody> notifyServerByAliPay(@FieldMap Map<String, String> params);
}
