package com.renmelio.ksgb.fastread.module.login.bean;

/**
 * Describe: 手机登录 access_token 返回数据
 */

public class PhoneAccessToken {

    /**
     * The single value carried by the phone login response.
     */
    public String access_token;
}
