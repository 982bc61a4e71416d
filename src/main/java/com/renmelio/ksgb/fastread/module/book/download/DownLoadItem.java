/*
 * One queued book download with its state flags. An item with no book_id serves as the service's
 * continue signal.
 */
package com.renmelio.ksgb.fastread.module.book.download;

public class DownLoadItem {
    public boolean isStart;
    public boolean isCancel;
    public boolean isFinish;
    public String book_id;
    public String content_id;
    public int order;
    public String book_title;
    public int num=20;
}
