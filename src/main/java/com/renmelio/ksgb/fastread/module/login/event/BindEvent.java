/*
 * Carries the result of a login or bind. code holds FAILED or SUCCESS, operType and loginType take
 * the string constants, and data is an open string.
 */
package com.renmelio.ksgb.fastread.module.login.event;

/**
 * Describe: 登录/绑定结果事件
 * <p/>
 * <p/>
 * 通知相关界面
 */
public class BindEvent {
    public static final int FAILED = 0;
    public static final int SUCCESS = 1;

    public static final String OPER_TYPE_BIND = "bind"; // 绑定操作
    public static final String OPER_TYPE_LOGIN = "login"; // 登录操作

    public static final String LOGIN_TYPE_MOBILE = "mobile"; //电话号码登录
    public static final String LOGIN_TYPE_QQ = "qq";
    public static final String LOGIN_TYPE_WEIXIN = "weixin";
    public static final String LOGIN_TYPE_WEIBO = "weibo";

    public int code;
    public String data;
    public String operType;
    public String loginType;


    /**
     * Any code other than SUCCESS counts as failure, not only FAILED.
     */
    public boolean isSuccess() {
        return code == SUCCESS;
    }

}
