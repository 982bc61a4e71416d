/*
 * Groups a list of books under an int type that defaults to TYPE_ONE (1); TYPE_TWO is 2.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

import java.util.List;

/**
 * 精选图书
 */
public class SelectedBookInfo {

    public final static int TYPE_ONE = 1;

    public final static int TYPE_TWO = 2;

    public int type = TYPE_ONE;

    public List<BookInfo> list;

}
