/*
 * Holds one chapter's order and id, the ids and orders of its neighbours, the book title, the
 * chapter count and an is_vip flag.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

/**
 * 章节返回实体类
 */
public class SimpleChapterBean {

    public String order;

    public String title;

    public String content_id;

    public String book_id;

    public String next_content_id;

    public String next_order;

    public String last_content_id;

    public String last_order;

    public String chapter_count;

    public boolean is_vip;

    public String book_title;


}
