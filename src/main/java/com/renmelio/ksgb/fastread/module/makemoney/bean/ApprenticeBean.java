/*
 * Plain data row for one apprentice; ApprenticeFragment reads nick_name, total_rmb and reg_time_u
 * to build each list row.
 */
package com.renmelio.ksgb.fastread.module.makemoney.bean;

public class ApprenticeBean {
    public String device_id;
    public String user_id;
    public String nick_name;
    public String user_name;
    public String total_rmb;
    public String reg_time;
    public String reg_time_u;
}
