package com.renmelio.ksgb.fastread.module.personal.bean;

/**
 * Validity window held in UserBean.packageday. The status codes are listed inline below.
 */
public class AppointDay {
    public long day_start_time;
    public int day_status;// 0清空 1有效 2过期 3永久有效
    public long day_end_time;

}
