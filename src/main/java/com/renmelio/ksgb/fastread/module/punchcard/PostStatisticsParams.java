/*
 * Request parameters for a statistics post, with three string fields next to the inherited base
 * fields, turned into JSON by JsonUtils.bean2Json through toJsonStr.
 */
package com.renmelio.ksgb.fastread.module.punchcard;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;

public class PostStatisticsParams extends BaseRequestParams {

    public String data_field_name;
    public String chongzhi_rmb;
    public String code;




    public PostStatisticsParams(){
        // app_key is an inherited field, and it is filled for every instance before the caller
        // sets the other fields.
        app_key = "YOUR_APP_KEY";
    }
    @Override
    public String toJsonStr() {
        return JsonUtils.bean2Json(this);
    }

}
