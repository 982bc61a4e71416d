package com.renmelio.ksgb.fastread.common.util;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 防止重复点击：同一个 View 在 INTERVAL 毫秒内的再次点击算作快速点击
 */
public class FastClick {

    private static final long INTERVAL = 500;

    private static final Map<View, Long> sLastClick = new WeakHashMap<>();

    private FastClick() {
    }

    /**
     * 距上次点击这个 View 不到 INTERVAL 毫秒时返回 true；否则记下这次点击并返回 false
     */
    public static synchronized boolean isFast(View view) {
        long now = System.currentTimeMillis();
        Long last = sLastClick.get(view);
        if (last != null && Math.abs(now - last) < INTERVAL) {
            return true;
        }
        sLastClick.put(view, now);
        return false;
    }

    /**
     * 只执行间隔内的第一次点击
     */
    public static void throttleFirst(View view, Runnable action) {
        if (!isFast(view)) {
            action.run();
        }
    }
}
