/*
 * Holds one charge record. ChargeAdapter parses pay_type against the TYPE_SOURCE codes and matches
 * business_type against the business TYPE codes.
 */
package com.renmelio.ksgb.fastread.module.login.bean;

public class ChargeBean {
    public static final int TYPE_SOURCE_WECHAT = 5;
    public static final int TYPE_SOURCE_ALIPAY = 6;

    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_DAY_PAYMENT = 1;
    public static final int TYPE_AD = 2;
    public static final int TYPE_GIVE = 3;

    public String order_no;
    public String user_id;
    public String user_name;

    public String total_fee;
    public String create_time;
    public String flag;
    public String finish_time;
    /**
     * Stored as a string but compared as a number, so it must parse as an int.
     */
    public String pay_type;
    public String coin;
    public int business_type;
    public String pay_type_info;

}
