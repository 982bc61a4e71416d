/*
 * Formats a millisecond duration as days plus hours:minutes, and counts whole days in a
 * millisecond duration.
 */
package com.renmelio.ksgb.fastread.common.util;

public class TimeUtil {
    public static String stamp2String(long stamp) {
        //1天
        long day = 24 * 3600 * 1000;
        //1小时
        long hour = 3600 * 1000;
        // Whole units are removed from largest to smallest, and seconds are dropped. For example,
        // 90,061,000 ms gives 1 day, 1 hour and 1 minute, which formats as "1天01:01".
        long dayNum = stamp / day;
        long hourNum = (stamp - dayNum * day) / hour;
        long minNum = (stamp - dayNum * day - hourNum * hour) / 1000 / 60;
        return dayNum + "天" + (hourNum < 10 ? "0" + hourNum : hourNum) + ":" + (minNum < 10 ? "0" + minNum : minNum);
    }

    /**
     * Integer division rounds down, so 86,399,999 ms gives 0 and 86,400,000 ms gives 1.
     */
    public static long getDay(long stamp) {
        return stamp / 1000 / (24 * 3600);
    }

}
