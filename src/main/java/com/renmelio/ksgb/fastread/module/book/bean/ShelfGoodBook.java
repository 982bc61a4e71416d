package com.renmelio.ksgb.fastread.module.book.bean;

/**
 * 编辑精选书籍实体类
 */
public class ShelfGoodBook {
    /**
     *"book_id": "1002712",//Integer
     * "site": "Qidian",//String,图源
     * "book_title": "测试书籍",//String,书名
     * "book_source": "qdian",//String,图源
     * "cover_url"//String,图片信息
     */
    public String book_id;

    /**
     * site and book_source both name the source, in different spellings in the sample.
     */
    public String site;

    public String book_title;

    public String book_source;

    public String cover_url;
}
