/*
 * One FAQ entry with question and reply; clickTag is a local flag that starts false.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class FAQBean {
    public String id;
    public String app_id;
    public String category_id;
    public String question;
    public String reply;
    public String img_url;
    public String sort;
    public String create_time;
    public String edit_time;

    public boolean clickTag = false;

}
