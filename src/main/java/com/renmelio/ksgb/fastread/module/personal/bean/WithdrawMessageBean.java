/*
 * One withdrawal notice with id, title, content and time string.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class WithdrawMessageBean {

    public String id;
    public String title;
    public String content;
    public String date_time;

}
