package com.renmelio.ksgb.fastread.module.pay.event;

/**
 * 支付结果事件。isSuccess 为 false 即未支付；errCode 为 0 或 SDK 的错误码，
 * 8188889 是 ChargeActivity 关闭时发出的内部事件。服务器确认订单后发出的事件不设字段，即支付成功。
 */
public class PayActionEvent {
    public boolean isSuccess = true;
    public int errCode;
    public String errDesc;
}
