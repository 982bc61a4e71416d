/*
 * Paged request holder whose single flag is preset to "1".
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;

public class FreeLimitRequestParams extends PageRequestParams {

    public String get_free_book = "1";
}
