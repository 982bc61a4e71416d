/*
 * Paging data: num and cur_page are Strings, while total_page and total_num are ints.
 */
package com.renmelio.ksgb.fastread.module.bookcity.bean;

public class PageSelectedBean {
    public String num;
    public int   total_page;
    public int   total_num;
    public String cur_page;
}
