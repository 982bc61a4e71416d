/*
 * Carries two int flags, is_open and is_guoqing, with no logic of its own.
 */
package com.renmelio.ksgb.fastread.module.makemoney.bean;

public class MakeMoneyConfig {
    public int is_open;
    public int is_guoqing;
}
