package com.renmelio.ksgb.fastread.module.book.download;

/**
 * Posted by DownloadBookService about a whole download task: queued, already queued, network
 * error or finished. isComplete is true once the task has ended (finished or stopped by error).
 */
public class DownloadMessage {
    public String bookId;
    public String message;
    public boolean isComplete;

    public DownloadMessage(String bookId, String message, boolean isComplete) {
        this.bookId = bookId;
        this.message = message;
        this.isComplete = isComplete;
    }
}
