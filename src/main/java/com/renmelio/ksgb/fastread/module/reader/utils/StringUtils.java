package com.renmelio.ksgb.fastread.module.reader.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringUtils {

    /**
     * 把毫秒时间按 pattern 格式化，例如 pattern 为 "HH:mm" 时得到 "09:05"
     */
    public static String dateConvert(long time, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(new Date(time));
    }
}
