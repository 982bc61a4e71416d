package com.renmelio.ksgb.fastread.module.reader.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.renmelio.ksgb.fastread.app.Xutils;

/**
 * 阅读页用到的尺寸换算和屏幕信息，均以应用 Context 计算。
 */
public class ScreenUtils {

    public static int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics());
    }

    public static int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getDisplayMetrics());
    }

    public static DisplayMetrics getDisplayMetrics() {
        return Xutils.getContext().getResources().getDisplayMetrics();
    }

    /**
     * 状态栏高度，取不到系统尺寸时按 25dp 计
     */
    public static int getStatusBarHeight() {
        return getSystemDimen("status_bar_height", 25);
    }

    /**
     * 导航栏高度，取不到系统尺寸时按 48dp 计
     */
    public static int getNavigationBarHeight() {
        return getSystemDimen("navigation_bar_height", 48);
    }

    private static int getSystemDimen(String name, int defDp) {
        Context context = Xutils.getContext();
        int resId = context.getResources().getIdentifier(name, "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return dpToPx(defDp);
    }
}
