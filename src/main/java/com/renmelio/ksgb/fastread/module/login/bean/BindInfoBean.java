/*
 * Holds one device binding record as public strings.
 */
package com.renmelio.ksgb.fastread.module.login.bean;

/**
 * Describe: 设备绑定信息
 */
public class BindInfoBean {

    public String user_id;
    public String source;      // 登录方式
    public String bind_time;
    public String user_token;
    public String coin;

    @Override
    public String toString() {
        // Prints all five fields, user_token included, each one in quotes. A null field prints as
        // null between its quotes.
        return "BindInfoBean{" +
                "user_id='" + user_id + '\'' +
                ", source='" + source + '\'' +
                ", bind_time='" + bind_time + '\'' +
                ", user_token='" + user_token + '\'' +
                ", coin='" + coin + '\'' +
                '}';
    }
}
