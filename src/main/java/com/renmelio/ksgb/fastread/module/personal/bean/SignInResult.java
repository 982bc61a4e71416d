/*
 * Outcome of one sign-in: streak length, beans earned now and running total.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class SignInResult {

    public int num;//连续签到天数
    public int beans;//本次获得书豆
    public int all_beans;//累计书豆
}
