/*
 * Paged request that adds a type_name to PageRequestParams for module-level endpoints.
 */
package com.renmelio.ksgb.fastread.module.bookcity.retrofit;

import com.renmelio.ksgb.fastread.common.net.bean.PageRequestParams;

public class SelectedRequestParams extends PageRequestParams {
    public String type_name;

    @Override
    public String toString() {
        return "SelectedRequestParams{" +
                "type_name='" + type_name + '\'' +
                ", page=" + page +
                ", num=" + num +
                ", __flush_cache='" + __flush_cache + '\'' +
                ", site='" + site + '\'' +
                '}';
    }
}
