package com.renmelio.ksgb.fastread.module.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * 桌面图标角标。各厂商桌面的接口不同，按 Build.MANUFACTURER 选择；小米由调用方通过通知设置
 * (BadgeNumberManagerXiaoMi)，不认识的厂商什么也不做。
 */
public class BadgeNumberManager {
    private Context mContext;

    private BadgeNumberManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static BadgeNumberManager from(Context context) {
        return new BadgeNumberManager(context);
    }

    public void setBadgeNumber(int number) {
        String launcherClass = getLauncherClassName();
        // 没有启动页的包无法设置角标
        if (launcherClass == null) {
            return;
        }
        String manufacturer = Build.MANUFACTURER;
        try {
            if (MobileBrand.HUAWEI.equalsIgnoreCase(manufacturer)) {
                Bundle extra = new Bundle();
                extra.putString("package", mContext.getPackageName());
                extra.putString("class", launcherClass);
                extra.putInt("badgenumber", number);
                mContext.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                        "change_badge", null, extra);
            } else if (MobileBrand.SAMSUNG.equalsIgnoreCase(manufacturer) || MobileBrand.LG.equalsIgnoreCase(manufacturer)) {
                Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                intent.putExtra("badge_count", number);
                intent.putExtra("badge_count_package_name", mContext.getPackageName());
                intent.putExtra("badge_count_class_name", launcherClass);
                mContext.sendBroadcast(intent);
            } else if (MobileBrand.SONY.equalsIgnoreCase(manufacturer)) {
                Intent intent = new Intent("com.sonyericsson.home.action.UPDATE_BADGE");
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", number > 0);
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClass);
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(number));
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", mContext.getPackageName());
                mContext.sendBroadcast(intent);
            } else if (MobileBrand.VIVO.equalsIgnoreCase(manufacturer)) {
                Intent intent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
                intent.putExtra("packageName", mContext.getPackageName());
                intent.putExtra("className", launcherClass);
                intent.putExtra("notificationNum", number);
                mContext.sendBroadcast(intent);
            } else if (MobileBrand.OPPO.equalsIgnoreCase(manufacturer)) {
                Bundle extra = new Bundle();
                extra.putInt("app_badge_count", number);
                mContext.getContentResolver().call(Uri.parse("content://com.android.badge/badge"),
                        "setAppBadgeCount", null, extra);
            }
        } catch (Exception e) {
            // 桌面不支持时忽略
            e.printStackTrace();
        }
    }

    private String getLauncherClassName() {
        Intent launchIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (launchIntent == null) {
            return null;
        }
        ComponentName component = launchIntent.getComponent();
        return component == null ? null : component.getClassName();
    }
}
