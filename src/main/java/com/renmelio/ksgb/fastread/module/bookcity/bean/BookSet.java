/*
 * Plain holder for a titled set of books with its images, sort value, edit time and delete flag.
 */
package com.renmelio.ksgb.fastread.module.bookcity.bean;

import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;

import java.util.List;

public class BookSet {
    public String id;
    public String app_id;
    public String title;
    public String title_desc;
    public String title_big_img;
    public String title_small_img;
    /**
     * Despite the name, this holds full BookInfo objects rather than ids.
     */
    public List<BookInfo> book_ids;
    public String sort;
    public String edit_time;
    /**
     * Kept as a String, like sort and edit_time, not as a boolean or number.
     */
    public String is_delete;
    public String type_name;
}
