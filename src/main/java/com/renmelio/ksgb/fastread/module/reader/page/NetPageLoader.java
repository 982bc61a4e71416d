/*
 * Supplies chapter text to the base PageLoader from files cached through CacheManager, keyed by
 * book id and chapter index. Each parse override runs the base parse first, then reads mStatus to
 * decide whether to ask mPageChangeListener for the current chapter. The base parse result is
 * returned unchanged. A missing cache file yields a null reader rather than an exception.
 */
package com.renmelio.ksgb.fastread.module.reader.page;

import com.renmelio.ksgb.fastread.module.book.manager.CacheManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class NetPageLoader extends PageLoader {
    private static final String TAG = "PageFactory";

    public NetPageLoader(PageView pageView, String bookId, String contentId) {
        super(pageView, bookId, contentId);
    }

    @Override
    protected BufferedReader getChapterReader(TxtChapter chapter) throws Exception {
        // Returns null when the cached file is absent, so an uncached chapter produces no reader.
        File file = CacheManager.getInstance().getChapterFile(chapter.bookId,chapter.chapterIndex);
        if (!file.exists()) {
           return null;
        }
        // The reader is handed back open, and closing it is up to the caller.
        FileReader reader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(reader);
        return bufferedReader;
    }
    @Override
    public void refreshChapterList() {

    }
    @Override
    protected boolean hasChapterData(String bookId, int chapterIndex) {
        // Derived only from CacheManager returning a non-null File for the book id and chapter
        // index.
        return CacheManager.getInstance().getChapterFile(bookId, chapterIndex) != null;
    }

    @Override
    boolean parsePrevChapter() {
        // mStatus is read after the base parse, so any status it set selects the branch. Status 2
        // goes to loadPrevChapter, 1 goes to loadCurrentChapter, and other values request nothing.
        boolean parsePrevChapter = super.parsePrevChapter();
        if (mStatus == 2) {
            loadPrevChapter();
        } else if (mStatus == 1) {
            loadCurrentChapter();
        }
        return parsePrevChapter;
    }

    @Override
    boolean parseCurChapter() {
        boolean parseCurChapter = super.parseCurChapter();
        // Only status 1 leads to a request here.
        if (mStatus == 1) {
            loadCurrentChapter();
        }
        return parseCurChapter;
    }

    @Override
    boolean parseNextChapter() {
        boolean parseNextChapter = super.parseNextChapter();
        if (mStatus == 2) {
            loadNextChapter();
        } else if (mStatus == 1) {
            loadCurrentChapter();
        }
        return parseNextChapter;
    }

    @Override
    public void saveRecord() {
        super.saveRecord();
    }

    private void loadPrevChapter() {
        if (mPageChangeListener != null) {
            int end = mCurChapterPos - 1;
            int begin = end - 1;
        }
    }
    private void loadCurrentChapter() {
        if (mPageChangeListener != null) {
            // Positions above mChapterCount are dropped: with 20 chapters, position 21 returns
            // without a request, while position 20 is still requested.
            if (mCurChapterPos > mChapterCount) return;
            mPageChangeListener.requestChapter(mCurChapterPos);
        }
    }


    private void loadNextChapter() {
        if (mPageChangeListener != null) {
            int begin = mCurChapterPos + 1;
            int next = begin + 1;
            if (begin > mChapterCount) return;
            if (next > mChapterCount) next = mChapterCount;
        }
    }

    private void requestChapters(int begin, int end) {
        // begin is raised to at least 1. end drops to mChapterCount - 1 only if it exceeds a
        // nonzero count and is not below begin. For example, begin 0, end 25 and count 20 give
        // chapters 1 to 19.
        if (begin <= 0) begin = 1;
        if (end > mChapterCount && mChapterCount != 0 && end >= begin) end = mChapterCount - 1;

        List<TxtChapter> requestChapters = new ArrayList<>();
        for (int i = begin; i <= end; ++i) {
            TxtChapter txtChapter = getTxtChapter(i);
            // Only chapters that resolve and have no cached data are queued. The listener is
            // called only when the list is non-empty.
            if (!hasChapterData(mBookId,i) && txtChapter != null) {
                requestChapters.add(txtChapter);
            }
            if (txtChapter!=null)txtChapter.recycle();
        }
        if (!requestChapters.isEmpty()) {
            mPageChangeListener.requestChapters(requestChapters);
        }
    }

}
