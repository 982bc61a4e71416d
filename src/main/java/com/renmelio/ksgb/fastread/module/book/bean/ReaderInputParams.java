/*
 * Bundles the book, chapter and order used to open the reader. book_source defaults to "0".
 */
package com.renmelio.ksgb.fastread.module.book.bean;

public class ReaderInputParams {

    public String book_source = "0";
    public boolean is_from_sd;//是否是本地书籍
    public boolean is_from_chapter_list;//是否从目录页打开图书
    public boolean jump_to_home;//从哪里跳出的阅读器。

    public String book_id;
    public String content_id;
    public String book_title;
    public String order;
}
