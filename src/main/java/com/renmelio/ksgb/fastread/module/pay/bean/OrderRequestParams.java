package com.renmelio.ksgb.fastread.module.pay.bean;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

/**
 * 下单参数（支付宝 yd/pay/alipayapp、微信 yd/pay/weixinapp），与公共参数一起以表单提交。
 */
public class OrderRequestParams extends BaseRequestParams {
    public int coin;          //购买的金币数，买会员天数时为 0
    public int pay_type;      //6 支付宝，5 微信
    public int total_fee;     //金额，单位分
    public int day;           //会员天数
    public int business_type; //业务类型
    public String book_id;    //从哪本书进入充值
}
