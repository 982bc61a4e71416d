/*
 * One bound withdrawal account; getWithdrawBindInfo delivers a list of these to showContent.
 */
package com.renmelio.ksgb.fastread.module.punchcard.bean;

public class WithdrawBindInfoBean {

    public String authorization_id;
    public String user_id;
    public String type_user_id;
    public String add_time;
    public int type;
    public String nickname;
    public String bind_id;
}
