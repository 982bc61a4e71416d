/*
 * Holds one book's detail data: its BookInfo, a CpEntity, its last chapter, and two BookInfo lists
 * named like_book and like_shudan.
 */
package com.renmelio.ksgb.fastread.module.bookcity.bean;

import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;
import com.renmelio.ksgb.fastread.module.book.bean.ChapterBean;

import java.util.List;

public class BookDetailsBean {
    public BookInfo book_info;
    public CpEntity cp_info;
    public ChapterBean last_chapter_info;
    public List<BookInfo> like_book;
    public List<BookInfo> like_shudan;
}
