/*
 * Full user profile: identity and login source, location, balances, registration and device
 * details as strings. It also holds nested AppointDay package-day state and PersonalAd state.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class UserBean {

    public String user_id;
    public String open_id;
    public String source;
    public String sex;
    public String nickname;
    public String province;
    public String city;
    public String country;
    public String headimgurl;
    public String unionid;
    public String account_balance; //书币
    public String total_consume_coin; //充值
    public String last_req_time;
    public String user_name;
    public String reg_ip;       //注册ip
    public String reg_time;     //注册时间
    public String reg_time_u;
    public String flower_num;   //鲜花数量
    /**
     * Both nested objects are null in a freshly constructed UserBean until assigned, so check them
     * before reading day_status or ad_status.
     */
    public AppointDay packageday;
    public PersonalAd ad;

    public String device_token;     //设备标识，iOS设备为token,Android设备为个行所的身份标识
    public String device_id;        //设备号
    public String is_pay;           //是否购买vip 0 未购买vip 1 已购买vip
    public String ios_is_online;    //苹果审核是否在线 1 在线 0 不在线
    public String ios_login_time;   //客户端最后一次登录时间 时间戳
    public String total_rmb;        //总共享的无限提现书币
    public String is_delete;        //用户是否注销

    public String client_id;        //推送标识码


}
