/*
 * One withdrawal record, listed by getWithdrawRecords; the times and the amount are all strings.
 */
package com.renmelio.ksgb.fastread.module.punchcard.bean;

/**
 * 提现记录
 */
public class WithdrawRecordBean {

    public String add_time;//申请时间
    public String type_title;
    public int type;
    public String examine_time;//审核时间
    public String rmb;
    public String examine_time_unix;
    public int status;
}
