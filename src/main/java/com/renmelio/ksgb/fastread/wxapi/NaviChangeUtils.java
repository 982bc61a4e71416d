/*
 * Holds one static flag that TempActivity reads to delay its page switch and then clears.
 */
package com.renmelio.ksgb.fastread.wxapi;

public class NaviChangeUtils {
    /**
     * 底部导航是否发生变化
     */
    private static boolean sNavChanged;

    public static void setNavChanged(boolean navChanged) {
        sNavChanged = navChanged;
    }

    public static boolean isNavChanged() {
        return sNavChanged;
    }
}
