/*
 * Lists free books with their end time, given both as a long and as text.
 */
package com.renmelio.ksgb.fastread.module.book.bean;

import java.util.List;

public class FreeLimitBean {

    public long end_time_stamp;

    public String end_time;

    public List<BookInfo> free_book;

}
