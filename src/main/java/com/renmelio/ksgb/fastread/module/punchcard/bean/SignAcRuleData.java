/*
 * Four rule text fields, filled by getAcRule for the activity and sign-card views.
 */
package com.renmelio.ksgb.fastread.module.punchcard.bean;

public class SignAcRuleData {

    public String free_vip_ruler1;
    public String free_vip_ruler2;
    public String free_vip_ruler3;
    public String free_vip_ruler4;
}
