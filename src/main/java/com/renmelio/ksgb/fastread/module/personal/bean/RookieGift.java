/*
 * Newcomer gift progress; receive_time starts at -2 until a value is assigned.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class RookieGift {

    public int max_times;//签到最大天数
    public int times;//已领取天数
    public long next_time;//下次领取时间
    public String rmb;//当前领取值
    public long receive_time = -2;
}
