/*
 * Holds the user details the server returns after authorization, all as public strings with no
 * logic.
 */
package com.renmelio.ksgb.fastread.module.login.bean;

/**
 * Describe: 服务器授权后返回的用户信息
 */
public class BindUserBean {

    public String user_id;
    public String user_name;
    public String account_balance; // 当前账户余额

    public String nickname; // 昵称
    public String headimgurl; // 头像地址
    public String open_id;
    public String device_id;
    public String phone;
}
