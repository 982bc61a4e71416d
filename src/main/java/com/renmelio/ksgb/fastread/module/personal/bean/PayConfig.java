package com.renmelio.ksgb.fastread.module.personal.bean;

/**
 * Every field is a string, including fees and the coded values below. Comparisons must use string
 * codes such as "1".
 */
public class PayConfig {
    public String id; //记录id
    public String app_id; //应用名称.格式：数字
    public String app_name; //应用名称
    public String app_type; //1.安卓盗版  2.安卓正式  3.ios盗版  4.ios正式
    public String is_first_pay; //1::首冲 0::普通
    public String pay_fee;
    public String coin;
    public String multiple; //充值的会员天数
    public String pay_method; //1微信 2支付宝 3意贝
    public String description; //展示文字
    public String img_url; //图片url
    public String give_fee;
    public String pay_day; //充值到账天数
    public String total_fee; //用于展示的充值金额
    public String virtual_currency_give; //vip天数
    public String public_url; //公众号地址

    public String pay_type; //1.充值  2.月卡
    public String pay_rate; //使用共卡利率修改的金额

}
