/*
 * Sets a notification's badge count by reflection: it reads the notification's extraNotification
 * field and calls setMessageCount on that object with the given number.
 */
package com.renmelio.ksgb.fastread.module.badge;

import android.app.Notification;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Method;

public class BadgeNumberManagerXiaoMi {
    public static void setBadgeNumber(Notification pNotification, int pBadgeNumber) {
        try {
            Object miuiNotificationObject = pNotification.getClass().getDeclaredField("extraNotification").get(pNotification);
            Method method = miuiNotificationObject.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(miuiNotificationObject, pBadgeNumber);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
