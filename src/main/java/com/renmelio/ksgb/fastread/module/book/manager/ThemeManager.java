/*
 * Turns the six reader theme numbers into view backgrounds and into screen-sized bitmaps. The
 * bitmaps are kept in one static LruCache keyed by theme number. getThemeDrawable reuses or
 * creates a bitmap and fills it with the theme's color on every call. getBitmap only makes sure
 * the cached bitmap is tall enough and never colors it. Because both methods share the same cache
 * key for a theme, either one can hand back a bitmap that the other created, and clear empties the
 * cache for both.
 */
package com.renmelio.ksgb.fastread.module.book.manager;

import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.util.DisplayUtils;
import com.renmelio.ksgb.fastread.module.book.bean.ReadTheme;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {
    public static final int NORMAL = 0;
    public static final int YELLOW = 1;
    public static final int GREEN = 2;
    public static final int LEATHER = 3;
    public static final int GRAY = 4;
    public static final int NIGHT = 5;

    /**
     * LruCache counts each entry as 1 by default, so at most 5 bitmaps are kept. Caching a sixth
     * theme evicts the least recently used one.
     */
    public static LruCache<Integer, Bitmap> sLruCache = new LruCache<>(5);

    /**
     * A theme number outside 0 to 5 leaves the container's background unchanged.
     */
    public static void setReaderTheme(int theme, View container) {
        switch (theme) {
            case ThemeManager.NORMAL:
                container.setBackgroundResource(R.drawable.theme_white_bg);
                break;
            case ThemeManager.YELLOW:
                container.setBackgroundResource(R.drawable.theme_yellow_bg);
                break;
            case ThemeManager.GREEN:
                container.setBackgroundResource(R.drawable.theme_green_bg);
                break;
            case ThemeManager.LEATHER:
                container.setBackgroundResource(R.drawable.theme_leather_color_bg);
                break;
            case ThemeManager.GRAY:
                container.setBackgroundResource(R.drawable.theme_gray_bg);
                break;
            case ThemeManager.NIGHT:
                container.setBackgroundResource(R.drawable.theme_night_bg);
                break;
        }
    }

    public static Bitmap getThemeDrawable(int theme) {
        Bitmap drawable = null;
        if (sLruCache != null) {
            drawable = sLruCache.get(theme);
            // A recycled bitmap can no longer be drawn, so it is replaced like a missing one and
            // the new bitmap takes its cache entry.
            if (drawable == null || drawable.isRecycled()) {
                drawable = Bitmap.createBitmap(DisplayUtils.getScreenWidth(Xutils.getContext()), DisplayUtils.getScreenHeight(Xutils.getContext()), Bitmap.Config.ARGB_8888);
                sLruCache.put(theme, drawable);
            }
        } else {
            drawable = Bitmap.createBitmap(DisplayUtils.getScreenWidth(Xutils.getContext()), DisplayUtils.getScreenHeight(Xutils.getContext()), Bitmap.Config.ARGB_8888);
        }
        // Runs on every call, so a cached bitmap is repainted with the theme color even when it
        // was just taken from the cache. An unknown theme returns the bitmap without recoloring
        // it.
        switch (theme) {
            case ThemeManager.NORMAL:
                drawable.eraseColor(Xutils.getContext().getResources().getColor(R.color.read_theme_white));
                break;
            case ThemeManager.YELLOW:
                drawable.eraseColor(Xutils.getContext().getResources().getColor(R.color.read_theme_yellow));
                break;
            case ThemeManager.GREEN:
                drawable.eraseColor(Xutils.getContext().getResources().getColor(R.color.read_theme_green));
                break;
            case ThemeManager.LEATHER:
                drawable.eraseColor(Xutils.getContext().getResources().getColor(R.color.read_theme_leather));
                break;
            case ThemeManager.GRAY:
                drawable.eraseColor(Xutils.getContext().getResources().getColor(R.color.read_theme_gray));
                break;
            case ThemeManager.NIGHT:
                drawable.eraseColor(Xutils.getContext().getResources().getColor(R.color.read_theme_night));
                break;
        }

        return drawable;
    }

    /**
     * Returns all six themes in constant order, from NORMAL to NIGHT.
     */
    public static List<ReadTheme> getReaderThemeData(int maxCount) {
        final int[] themes = {
                ThemeManager.NORMAL,
                ThemeManager.YELLOW,
                ThemeManager.GREEN,
                ThemeManager.LEATHER,
                ThemeManager.GRAY,
                ThemeManager.NIGHT
        };
        List<ReadTheme> data = new ArrayList<>();
        for (int i = 0; i < themes.length; i++) {
            ReadTheme readTheme = new ReadTheme();
            readTheme.theme = themes[i];
            data.add(readTheme);
        }
        return data;
    }

    public static void clear() {
        if (sLruCache != null) {
            sLruCache.evictAll();
        }
    }

    /**
     * Reallocates when the cached bitmap is missing, recycled or shorter than height. The new
     * bitmap uses screen width and the larger of screen height and height. Example: a 1920 px
     * screen and height 2000 give a 2000 px tall bitmap.
     */
    public static Bitmap getBitmap(int theme, int height) {
        Bitmap bitmap = null;
        bitmap = sLruCache.get(theme);
        if (bitmap == null || bitmap.isRecycled() || bitmap.getHeight() < height) {
            bitmap = Bitmap.createBitmap(DisplayUtils.getScreenWidth(Xutils.getContext()), Math.max(DisplayUtils.getScreenHeight(Xutils.getContext()), height), Bitmap.Config.RGB_565);
            sLruCache.put(theme, bitmap);
        }
        return bitmap;
    }
}
