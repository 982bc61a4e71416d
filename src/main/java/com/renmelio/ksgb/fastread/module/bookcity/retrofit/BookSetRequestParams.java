/*
 * Query object for getBookSet: the set id, with get_book_data defaulting to "1".
 */
package com.renmelio.ksgb.fastread.module.bookcity.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

public class BookSetRequestParams extends BaseRequestParams {
    public String id;
    public String get_book_data = "1";
}
