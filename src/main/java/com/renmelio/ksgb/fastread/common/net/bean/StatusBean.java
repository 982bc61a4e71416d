/*
 * Status part of a response. BaseResult.data() returns data only when code is 0; otherwise it
 * throws with this code and msg.
 */
package com.renmelio.ksgb.fastread.common.net.bean;

/**
 * 状态信息
 */
public class StatusBean {
    public static final int ERROR_CODE_GOLD_COIN_RESULT_RECEIVED_1 =50012;//金币结果已领取
    public static final int ERROR_CODE_GOLD_COIN_RESULT_RECEIVED_2 =50015;//金币结果已经领取过了

    public int code;//状态码：0成功
    public String msg;//状态信息

    @Override
    public String toString() {
        return "StatusBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
