/*
 * Holds one recently read book as public fields, mostly strings: ids, titles, read time, last
 * chapter details, cover, author and intro. ShelfTopData keeps a list of these, and both booleans
 * start false.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

public class RecentBookInfo {

    public String book_id;

    public String title;

    public String content_id;

    public String book_title;

    public String user_id;

    public String book_source;

    public String read_time;

    public String last_chapter_id;

    public String last_chapter_title;

    public String last_chapter_time;

    public String chapter_count;

    public String c_order;

    public String cover_url;

    public String source; //来源 （1-阅）user_action（0-已）

    public String is_online;

    public String author_name;

    public String book_intro;

    public String writing_process;

    public boolean is_selected;

    public boolean is_fromnet;
}
