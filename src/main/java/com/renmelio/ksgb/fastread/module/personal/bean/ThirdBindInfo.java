/*
 * QQ, WeChat and Weibo binding flags, whose values are BIND_SUCCESS (1) or BIND_FAIL (0).
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class ThirdBindInfo {

    public static final int BIND_SUCCESS = 1;
    public static final int BIND_FAIL = 0;

    public int is_qq_bind;
    public int is_weixin_bind;
    public int is_weibo_bind;

}
