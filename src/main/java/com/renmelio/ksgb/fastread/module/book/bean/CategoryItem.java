package com.renmelio.ksgb.fastread.module.book.bean;

/**
 * Minimal category reference. Ids are kept as strings as received.
 */
public class CategoryItem {

    public String site;
    public String category_id;
    public String parent_id;
    public String name;
    public String short_name;
}
