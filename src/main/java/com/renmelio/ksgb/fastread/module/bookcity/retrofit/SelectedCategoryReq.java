/*
 * Paged query for category book lists, adding two category id levels to PageRequestParams.
 */
package com.renmelio.ksgb.fastread.module.bookcity.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;

public class SelectedCategoryReq extends PageRequestParams {
    public String category_id_1;
    public String category_id_2;
}
