package com.renmelio.ksgb.fastread.module.pay.event;

/**
 * 支付结果事件。isSuccess 为 false 即未支付；errCode 为 0 或 SDK 的错误码，
 * 8188889 是 ChargeActivity 关闭时发出的内部事件。
 */
public class PayActionEvent {
    public boolean isSuccess;
    public int errCode;
    public String errDesc;
}
