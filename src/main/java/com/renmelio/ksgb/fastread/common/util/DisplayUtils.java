package com.renmelio.ksgb.fastread.common.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

/**
 * 尺寸换算、屏幕信息、亮度和 View 显隐
 */
public class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    private static DisplayMetrics getMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
            return metrics;
        }
        return context.getResources().getDisplayMetrics();
    }

    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            return context.getResources().getDimensionPixelSize(resId);
        }
        return dip2px(context, 25);
    }

    /**
     * 系统亮度（0-255）
     */
    public static int getSystemBrightness(Context context) {
        try {
            return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return 255;
        }
    }

    /**
     * 当前屏幕亮度，换算成阅读页亮度条的 0-100：窗口设了亮度就用窗口的，否则用系统亮度
     */
    public static float getScreenBrightness(Context context) {
        if (context instanceof Activity) {
            float window = ((Activity) context).getWindow().getAttributes().screenBrightness;
            if (window >= 0) {
                return window * 100;
            }
        }
        return getSystemBrightness(context) / 255f * 100;
    }

    /**
     * 设置当前窗口亮度，progress 为 0-100
     */
    public static void setScreenBrightness(int progress, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // 0 会让屏幕全黑，最低给 1%
        lp.screenBrightness = Math.max(1, Math.min(100, progress)) / 100f;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 打开系统自动亮度（没有写系统设置权限时忽略）
     */
    public static void startAutoBrightness(Activity activity) {
        setBrightnessMode(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    /**
     * 关闭系统自动亮度（没有写系统设置权限时忽略）
     */
    public static void stopAutoBrightness(Activity activity) {
        setBrightnessMode(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    private static void setBrightnessMode(ContentResolver resolver, int mode) {
        try {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    public static void visible(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public static void invisible(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    public static void gone(View... views) {
        setVisibility(View.GONE, views);
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static boolean isGone(View view) {
        return view != null && view.getVisibility() == View.GONE;
    }
}
