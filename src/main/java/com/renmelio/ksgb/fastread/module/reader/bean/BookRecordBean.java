package com.renmelio.ksgb.fastread.module.reader.bean;

/**
 * 阅读进度：书籍 id、章节（从 1 开始）和章节内的页码。
 */
public class BookRecordBean {
    public String bookId;
    public int chapter;
    public int pagePos;

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }
}
