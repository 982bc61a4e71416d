/*
 * Standalone holder with no base class; page and num default to 0.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

public class ShelfRequestParams {

    public String get_intro_info;
    public int page;
    public int num;
    public String __flush_cache;

}
