/*
 * Wraps a single int theme value and has no further logic.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

/**
 * 阅读器背景主题
 */
public class ReadTheme {

    public int theme;

}
