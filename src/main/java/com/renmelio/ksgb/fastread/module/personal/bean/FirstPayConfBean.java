/*
 * One first-payment offer, with price, coin, give and rate amounts and its start and end times,
 * all held as strings.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class FirstPayConfBean {
    public String id;
    public String multiple;
    public String createtime;
    public String edittime;
    public String description;
    public String img_url;
    public String coin;
    public String start_time;
    public String end_time;
    public String app_id;
    public String sort;
    public String give_fee;
    public String pay_rate;
    public String pay_fee;

}
