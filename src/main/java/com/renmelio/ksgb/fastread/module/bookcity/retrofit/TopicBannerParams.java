/*
 * Paged banner query adding type_name, with is_delete "0" and order_by "order desc" as defaults.
 */
package com.renmelio.ksgb.fastread.module.bookcity.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;

public class TopicBannerParams extends PageRequestParams {
    public String type_name;
    public String is_delete = "0";
    public String order_by = "order desc";
}
