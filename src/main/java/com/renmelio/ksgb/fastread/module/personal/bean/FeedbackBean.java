/*
 * A user feedback record with its reply in suggest_reply. image_info is a list of the same type,
 * so records can nest inside one another.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

import java.util.List;

public class FeedbackBean {
    public String app_version;
    public String content;
    public String contact;
    public String id;
    public String image;
    public String phone_type;
    public String user_id;
    public String createtime;
    public String source;
    public String is_through;
    public String public_name;
    public FeedbackReply suggest_reply;
    public List<FeedbackBean> image_info;

}
