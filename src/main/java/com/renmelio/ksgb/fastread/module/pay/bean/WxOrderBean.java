package com.renmelio.ksgb.fastread.module.pay.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * yd/pay/weixinapp 返回的预支付订单，字段与微信 PayReq 一一对应。
 * "package" 是 Java 关键字，所以用 packageValue 接收。
 */
public class WxOrderBean {
    public String appid;
    public String partnerid;
    public String prepayid;
    public String noncestr;
    public String timestamp;
    @JSONField(name = "package")
    @SerializedName("package")
    public String packageValue;
    public String sign;
}
