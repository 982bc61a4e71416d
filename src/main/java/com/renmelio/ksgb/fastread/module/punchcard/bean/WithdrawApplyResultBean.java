/*
 * Result of applyWithdraw, handed to getApplyWithdrawSuccess; the amount is kept as a string.
 */
package com.renmelio.ksgb.fastread.module.punchcard.bean;

/**
 * 申请提现返回数据
 */
public class WithdrawApplyResultBean {

    public String app_id;
    public String user_id;
    public String add_time;
    public int type;
    public String rmb;
    public int status;

}
