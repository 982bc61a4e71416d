package com.renmelio.ksgb.fastread.module.book.download;

/**
 * Posted by DownloadBookService for each chapter that is cached, either just downloaded or found
 * in the cache already. message names the book and chapter.
 */
public class DownloadProgressMessage {
    public String bookId;
    public String message;
    public boolean isDownloaded;

    public DownloadProgressMessage(String bookId, String message, boolean isDownloaded) {
        this.bookId = bookId;
        this.message = message;
        this.isDownloaded = isDownloaded;
    }
}
