/*
 * Holds the Alipay authorization fields as public strings, with no checks or logic of its own.
 */
package com.renmelio.ksgb.fastread.module.login.bean;

/**
 * Describe:
 *
 * 支付宝授权需要的参数
 */

public class AliAuthParams {
    public String apiname;
    public String app_id;
    public String app_name;
    public String biz_type;
    public String method;
    public String pid;
    public String scope;
    public String sign;
    public String sign_type;
    public String target_id;
}
