/*
 * Holds one book as public fields, mostly strings, with nested category data and a list of users
 * who collected it. The two factory methods also build placeholder entries that are marked only
 * through book_id: getShelfAdd sets it to SHELF_ADD_FLAG and getEmptyBook to SHELF_EMPTY_FLAG.
 * Every other field of a placeholder keeps its default, so it is null, false or empty.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

import java.util.List;

public class BookInfo {

    public static final String SHELF_ADD_FLAG = "+";

    public static final String SHELF_EMPTY_FLAG = "empty";

    public String id;

    public String content_id;

    public String title;

    public String category;

    public String book_intro;

    public String cover_url;

    public String img_url;

    public String site;

    public String author_id;

    public String author_name;

    public String app_id;

    /**
     * Starts as an empty string rather than null, so code that compares it with the placeholder
     * flags gets a value even when nothing sets it.
     */
    public String book_id = "";

    public String writing_process;

    public String is_online;

    public String chapter_count;

    public String word_count;

    public String collect_user_num;

    public String join_time;

    public String last_chapter_id;

    public String book_type;

    public String type_name;

    public String last_chapter_title;

    public String last_chapter_time;

    public String consume_coin_num;

    public String sort;

    public boolean is_selected;

    public boolean is_updated;

    public String join_bookcase;

    public String book_source;

    public String c_order;

    public String title_desc;

    public String book_title;

    public String book_title_spell;

    /**
     * The same pair of categories is reachable both through these two fields and through
     * category_info, and nothing here keeps them in step.
     */
    public CategoryItem category_id_1;

    public CategoryInfo category_info;

    public CategoryItem category_id_2;

    public String read_user_num;

    public String renqi_value;

    public String total_collect_num;

    public String week_collect_num;

    public String total_click_num;

    public String week_click_num;

    public String last_chapter_date;

    public List<CollectUserBean> collect_user;

    public String small_img_title;

    public String small_img_title_color;

    public String title_small_img;

    public String title_small_img_2;

    public String title_big_img;

    public String jump_url;

    public String book_ids;

    /**
     * Builds the entry whose book_id is "+"; callers recognise it by that value alone.
     */
    public static BookInfo getShelfAdd() {
        BookInfo info = new BookInfo();
        info.book_id = SHELF_ADD_FLAG;
        return info;
    }

    /**
     * Builds the entry whose book_id is "empty", recognised the same way.
     */
    public static BookInfo getEmptyBook() {
        BookInfo info = new BookInfo();
        info.book_id = SHELF_EMPTY_FLAG;
        return info;
    }
}
