/*
 * Holds one chapter: its text, price fields, cache permission, a summary of its book and short
 * links to the chapters before and after it. DownloadBookService parses a server reply into this
 * type, checks content and is_can_cache, and hands it to SettingManager when caching is allowed.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

import com.renmelio.ksgb.fastread.module.bookcity.bean.CpEntity;

public class ChapterBean {

    /**
     * order : 0
     * title : 第一章 若罗岛
     * content :
     * content_id : 19876946
     * book_id : 1013981
     * chapter_count : 574
     * last_chapter : {}
     * next_chapter : {}
     */

    public static final String BOOK_IS_OFFLINE = "0";

    public static final String BOOK_IS_PAYED = "1";

    /**
     * 所有章节价格
     */
    public int all_book_price;

    /**
     * 所有折扣价
     */
    public int all_book_disprice;

    /**
     * 是否可缓存
     */
    public int is_can_cache;

    /**
     * 是否购买过整本
     */
    public int is_buy;

    public int is_user_payed;

    public int price;

    public int org_price;

    public double discount;


    public String is_chapter_free;

    /**
     * Numeric text; the download code turns it into an int with Integer.parseInt, which throws on
     * anything that is not a number.
     */
    public String order;

    public String title;

    /**
     * When this is empty or null, the download treats the fetch as failed and adds one to its
     * error count.
     */
    public String content;

    public String content_id;

    public String book_id;

    public String book_title;

    public BookInfoBean book_info;

    public LastChapterBean last_chapter;

    public NextChapterBean next_chapter;


    public String words_count;


    public String createtime;

    public CpEntity cp_info;

    public String creator;

    /**
     * Starts false.
     */
    public boolean isSelected = false;

    public static class BookInfoBean {
        /**
         * book_id : 1013981
         * book_title : 我的姐妹是主神
         * book_title_spell : wodejiemeishizhushen
         * author_id : 12
         * chapter_count : 574
         * join_bookcase : 1
         * chargetype : 1
         * is_online : 1
         * is_delete : 0
         */

        public String book_id;

        public String book_title;

        public String book_title_spell;

        public String author_id;

        public String author_name;

        public String chapter_count;

        public String join_bookcase;

        public String chargetype;

        /**
         * An int here, while BookInfo keeps its is_online as a String.
         */
        public int is_online;

        public String is_delete;

    }

    /**
     * Has the same shape as NextChapterBean: order, title, id, price and word count.
     */
    public static class LastChapterBean {
        public String order;
        public String title;
        public String content_id;
        public int price;
        public String words_count;
    }

    public static class NextChapterBean {
        public String order;
        public String title;

        public String content_id;

        public int price;

        public String words_count;
    }
}
