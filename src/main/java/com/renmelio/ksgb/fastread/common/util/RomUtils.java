package com.renmelio.ksgb.fastread.common.util;

import android.os.Build;
import android.text.TextUtils;

public class RomUtils {

    private RomUtils() {
    }

    /** OPPO 系统（ColorOS） */
    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER)
                || !TextUtils.isEmpty(OSUtils.getSystemProperty("ro.build.version.opporom"));
    }
}
