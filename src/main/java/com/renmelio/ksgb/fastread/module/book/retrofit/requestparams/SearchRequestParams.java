/*
 * Paged request holder for a query string, with the category-info flag preset to "1".
 */
package com.renmelio.ksgb.fastread.module.book.retrofit.requestparams;

import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;

public class SearchRequestParams extends PageRequestParams {
    // 固定1
    public String get_category_info = "1";

    /**
     * 标题名或则作者
     */
    public String title_or_name;
}
