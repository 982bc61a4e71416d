/*
 * One day's entry in the sign-in reward list; SignInAdapter reads title, coin and is_sign_in from
 * it.
 */
package com.renmelio.ksgb.fastread.module.signin.bean;

/**
 * 描    述：签到奖励金币列表实体类
 */
public class SignInBean {

    public String coin;
    public int continue_day;
    public int day;
    public String date;
    public int is_sign_in;
    public String title;
    public int today_sign_in;
    public String user_id;
    public int sign_in_coin;

}
