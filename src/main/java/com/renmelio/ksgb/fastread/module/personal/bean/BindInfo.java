/*
 * Describes one third-party binding of a user, where type holds TYPE_WECHAT or TYPE_ALIPAY as a
 * string.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BindInfo {

    public String bind_id;//绑定id
    public String user_id;//用户id
    public String type;// 1微信 2支付宝
    public String type_user_id;//绑定三方id
    public String authorization_id;
    public String nickname;
    /**
     * fastjson neither reads nor writes this flag, so only the boolean constructor sets it and
     * parsed objects keep false.
     */
    @JSONField(deserialize = false, serialize = false)
    public boolean result = false;
    public String add_time;//提交时间

    public static final String TYPE_WECHAT = "1";
    public static final String TYPE_ALIPAY = "2";

    public BindInfo() {
    }

    public BindInfo(boolean result) {
        this.result = result;
    }

}
