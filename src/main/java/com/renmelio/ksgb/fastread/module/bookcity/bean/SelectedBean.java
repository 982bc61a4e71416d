/*
 * Holds one section's type, titles, paging info and BookInfo list, plus int constants for section
 * layout types.
 */
package com.renmelio.ksgb.fastread.module.bookcity.bean;

import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;

import java.util.List;

public class SelectedBean {

    public static final int TYPE_FIVE  = 5;
    public static final int TYPE_SIX   = 6;
    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public static final int TYPE_THREE = 3;
    /**
     * TYPE_FOUR_1 is 4 while TYPE_FOUR_2 to TYPE_FOUR_6 use 10 to 14, so these values never clash
     * with 1 to 8.
     */
    public static final int TYPE_FOUR_1  = 4;
    public static final int TYPE_FOUR_2  = 10;
    public static final int TYPE_FOUR_3  = 11;
    public static final int TYPE_FOUR_4  = 12;
    public static final int TYPE_FOUR_5  = 13;
    public static final int TYPE_FOUR_6  = 14;

    /**
     * A String, so it cannot hold the int constants above directly.
     */
    public String type;
    public String name;
    public String sub_name;
    public PageSelectedBean page_info;
    public List<BookInfo> list;
}
