/*
 * One reply to feedback, linked to its record through suggest_id.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class FeedbackReply {
    public String id;
    public String content;
    public String suggest_id;
    public String createtime;

}
