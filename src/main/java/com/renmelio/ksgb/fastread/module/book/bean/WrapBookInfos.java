/*
 * Pairs a list of BookInfo with a boolean isFromNet flag.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

import java.util.List;

public class WrapBookInfos {

    public List<BookInfo> bookInfos;

    public boolean isFromNet;
}
