/*
 * Sign-in state for one user and app, delivered by SignCardContentPresenter.getSignContent to
 * setContent, with a per-day list of SignRecord entries.
 */
package com.renmelio.ksgb.fastread.module.punchcard.bean;

import java.util.List;

/**
 * 打卡记录
 */
public class SignCradContentData {

    public int user_id;

    public int app_id;

    public int auto_sign;

    public String short_descriptions;

    public int today_signed;

    public int unsigned_times;

    public int today_idx;

    public String end_date;

    public int sign_day_count;

    public String join_date;

    public int status;

    public String sign_descriptions;

    public List<SignRecord> sign_records;

    /**
     * One entry per sign day, holding its index, its date string and an int signed flag.
     */
    public static class SignRecord{

        public int is_signed;

        public int sign_day_idx;
        //打卡时间

        public String sign_day;

    }


}
