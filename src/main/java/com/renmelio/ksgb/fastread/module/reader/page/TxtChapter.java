package com.renmelio.ksgb.fastread.module.reader.page;

import java.util.ArrayList;
import java.util.List;

/**
 * 一章的基本信息：所属书籍、章节序号（从 1 开始）和标题。
 */
public class TxtChapter {
    public String bookId;
    public int chapterIndex;
    public String title;

    /**
     * Same pooling as TxtPage: at most 10 chapters are kept; recycle only clears the title.
     */
    private static final int POOL_SIZE = 10;
    private static final List<TxtChapter> sPool = new ArrayList<>();

    public static TxtChapter obtain(String bookId, int chapterIndex, String title) {
        TxtChapter chapter = null;
        synchronized (sPool) {
            if (sPool.size() > 0) {
                chapter = sPool.remove(sPool.size() - 1);
            }
        }
        if (chapter == null) {
            chapter = new TxtChapter();
        }
        chapter.bookId = bookId;
        chapter.chapterIndex = chapterIndex;
        chapter.title = title;
        return chapter;
    }

    public void recycle() {
        synchronized (sPool) {
            if (!sPool.contains(this) && sPool.size() < POOL_SIZE) {
                title = null;
                sPool.add(this);
            }
        }
    }
}
