package com.renmelio.ksgb.fastread.module.pay.bean;

/**
 * yd/pay/alipayapp 返回的订单：ali_pay 是交给支付宝 SDK 的签名订单串。
 */
public class AliOrderBean {
    public String ali_pay;
}
