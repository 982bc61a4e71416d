/*
 * Paging request defaults: first page, 20 items, no cache flush; site stays null until the caller
 * sets it.
 */
package com.renmelio.ksgb.fastread.common.net.bean;

public class PageRequestParams {
    public int page = 1;
    public int num = 20;
    public String __flush_cache = "0";//是否刷新缓存：1是，0否
    public String site;

    @Override
    public String toString() {
        return "PageRequestParams{" +
                "page=" + page +
                ", num=" + num +
                ", __flush_cache='" + __flush_cache + '\'' +
                ", site='" + site + '\'' +
                '}';
    }

}
