/*
 * One book comment with its author, book, text, time and like count, all kept as strings.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class CommentBean {

    public String id;
    public String user_name;
    public String user_id;
    public String book_id;
    public String book_title;
    public String comment_content;
    public String comment_time;
    public String comment_like_num;

}
