/*
 * Holds weekly state in three tiers, 350, 700 and 1100, each with a read flag, read and receive
 * times and beans, plus sign_in_info, ymd and user_id.
 */
package com.renmelio.ksgb.fastread.module.makemoney.bean;

public class WeeklyBean {
    public int beans_1100;
    public String user_id;
    public int beans_700;
    public int read_1100;
    public int read_700;
    public int read_350;
    public String ymd;
    public long receive_time_1100;
    public long receive_time_700;
    public long receive_time_350;
    public long read_time_1100;
    public long read_time_700;

    public long read_time_350;
    public int sign_in_info;

    public int beans_350;

}
