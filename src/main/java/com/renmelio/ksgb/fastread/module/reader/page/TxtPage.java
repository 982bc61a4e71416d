/*
 * Holds one displayed page, with its title, text lines, head-page flag and shelf or recommendation
 * targets, and keeps up to 30 instances in a shared static pool. obtain takes the last pooled page
 * or builds a new one. release resets a page and adds it unless it is already pooled or the pool
 * is full.
 */
package com.renmelio.ksgb.fastread.module.reader.page;

import android.graphics.RectF;
import android.support.v4.util.Pair;

import com.renmelio.ksgb.fastread.module.book.bean.BookInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前页面的显示内容
 */
public class TxtPage {
    public int position;
    public String title;
    public int titleLines;
    public List<String> lines = new ArrayList<>();

    public boolean isHeadPage = false;
    public boolean shouldAddBook = false;
    public Pair<RectF,BookInfo> bookAddToShelf;
    public Pair<RectF,BookInfo> actBookAddToShelf;
    public Pair<RectF,BookInfo> bookRecommend;
    public String bookTitle;
    public int chapterIndex;



    private static final int POOL_SIZE = 30;
    private static final List<TxtPage> sPool = new ArrayList<>();

    public static TxtPage obtain() {
        synchronized(sPool) {
            if (sPool.size() > 0)
                return sPool.remove(sPool.size() - 1);
        }
        return new TxtPage();
    }

    /**
     * Membership is checked by identity, so a page released twice is pooled only once.
     */
    public static void release(TxtPage obj) {
        synchronized(sPool) {
            boolean found = false;
            for (TxtPage object : sPool) {
                if (obj == object) {
                    found = true;
                    break;
                }
            }
            if (!found && sPool.size() < POOL_SIZE) {
                obj.reset();
                sPool.add(obj);
            }
        }
    }

    public void recycle() {
        release(this);
    }

    /**
     * Clears only isHeadPage and lines, so title, position and the other fields keep their old
     * values on a reused page.
     */
    public void reset() {
        isHeadPage = false;
        lines.clear();
    }
    public static boolean isHeadpage(TxtPage page) {
        return null != page && page.isHeadPage;
    }
}
