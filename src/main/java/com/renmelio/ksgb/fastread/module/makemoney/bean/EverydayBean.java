/*
 * Holds per-day state in three tiers, 30, 90 and 150, each with a read flag, read and receive
 * times and beans, plus bind_phone, ymd and user_id.
 */
package com.renmelio.ksgb.fastread.module.makemoney.bean;

public class EverydayBean {
    public int bind_phone;
    public long receive_time_90;
    public long receive_time_150;
    public long receive_time_30;
    public long read_time_90;
    public long read_time_150;
    public long read_time_30;
    public int beans_90;
    public int beans_150;
    public int beans_30;
    public String ymd;
    public String user_id;
    public int read_90;
    public int read_150;
    public int read_30;
}
