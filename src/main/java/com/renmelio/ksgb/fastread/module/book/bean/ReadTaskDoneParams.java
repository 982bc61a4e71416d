package com.renmelio.ksgb.fastread.module.book.bean;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;
import com.renmelio.ksgb.fastread.common.util.JsonUtils;
import com.renmelio.ksgb.fastread.common.util.MD5Util;

//"type": 0,           //coin_config表type字段
//        "prepage":0,         //阅读页数(非必须)
//        "client": "ios",      //客户端，设备类型(android, ios, pc, others)
//        "user_id": "xxx",     //用户ID
//        "check_code": "xxx",  //签名md5(user_id+read_book_content+req_time)
//        "req_time": 20086307  //请求时间
public class ReadTaskDoneParams extends BaseRequestParams {

    public String check_code;

    {
        // Instance initializers run after the superclass constructor, so this signs whatever
        // user_id and req_time it left. The signature is md5 of user_id + "read_book_content" +
        // req_time, concatenated as strings.
        check_code = MD5Util.md5(user_id + "read_book_content" + req_time);
    }

    @Override
    public String toJsonStr() {
        return JsonUtils.bean2Json(this);
    }
}
