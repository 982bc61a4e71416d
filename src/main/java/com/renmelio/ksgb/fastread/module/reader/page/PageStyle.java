package com.renmelio.ksgb.fastread.module.reader.page;

import android.support.annotation.ColorRes;

import com.renmelio.ksgb.fastread.R;

/**
 * 页面主题：文字颜色和背景颜色（均为颜色资源 id）。
 * 顺序与 ThemeManager 的 NORMAL..NIGHT 一致，序号存在 "readTheme" 里，不能调整顺序。
 */
public enum PageStyle {
    WHITE(R.color.color_333333, R.color.read_theme_white),
    YELLOW(R.color.color_333333, R.color.read_theme_yellow),
    GREEN(R.color.color_333333, R.color.read_theme_green),
    LEATHER(R.color.color_333333, R.color.read_theme_leather),
    GRAY(R.color.color_333333, R.color.read_theme_gray),
    NIGHT(R.color.C_999999, R.color.read_theme_night);

    private int fontColor;
    private int bgColor;

    PageStyle(@ColorRes int fontColor, @ColorRes int bgColor) {
        this.fontColor = fontColor;
        this.bgColor = bgColor;
    }

    public int getFontColor() {
        return fontColor;
    }

    public int getBgColor() {
        return bgColor;
    }
}
