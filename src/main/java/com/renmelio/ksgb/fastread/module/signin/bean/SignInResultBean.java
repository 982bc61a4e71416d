/*
 * Holds the int coin and continue_day values for a sign-in result.
 */
package com.renmelio.ksgb.fastread.module.signin.bean;

/**
 * 描    述：签到结果实例类
 */
public class SignInResultBean {

    public int coin;
    public int continue_day;

}
