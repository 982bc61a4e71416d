/*
 * Holds the same shelf fields as ShelfRequestParams except __flush_cache, but extends Params4Ads
 * instead of having no base class.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.module.home.retrofit.Params4Ads;

public class ShelfRequestParams5000001 extends Params4Ads {
    public String get_intro_info;
    public int page;
    public int num;
}
