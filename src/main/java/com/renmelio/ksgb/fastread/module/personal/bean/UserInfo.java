/*
 * Nickname, avatar URL, sex and registration time, held by UserData.master_info.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class UserInfo {

    public String nickname;
    public String headimgurl;
    public String sex;
    public String reg_time;

}
