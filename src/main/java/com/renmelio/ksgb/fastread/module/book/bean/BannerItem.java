/*
 * Holds one banner as plain public fields with no logic. The two int constants give the values 0
 * and 1, which fit the int is_close field.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

public class BannerItem {

    public final static int UN_CLOSED = 0;

    public final static int CLOSED = 1;

    public String id;

    public String title;

    public String url;

    public String jump_url;

    public String link_type;

    public String start_time;

    public String end_time;

    public long createtime;

    public String img_url;

    public int is_close;
}
