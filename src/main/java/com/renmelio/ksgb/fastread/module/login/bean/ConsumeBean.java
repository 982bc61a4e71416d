/*
 * Holds one spending record as public strings. ConsumeAdapter shows chapter_title, book_title,
 * coin and consume_time, and reads no other field.
 */
package com.renmelio.ksgb.fastread.module.login.bean;

public class ConsumeBean {

    public String consume_type;
    public String consume_time;
    public String book_id;
    public String user_id;
    public String user_name;
    public String content_id;
    public String coin;
    public String flag;
    public String consume_type_info;
    public String chapter_title;
    public String book_title;

}
