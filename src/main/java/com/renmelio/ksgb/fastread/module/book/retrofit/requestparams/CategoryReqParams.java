/*
 * Base request holder whose two flags are preset to "1" when it is built, so callers need not set
 * them.
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

public class CategoryReqParams extends BaseRequestParams {

    // 固定1
    public String get_child_info = "1";
    // 固定1
    public String get_img_url = "1";
}
