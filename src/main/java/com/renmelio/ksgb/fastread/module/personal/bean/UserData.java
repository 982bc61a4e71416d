/*
 * The user's profile as shown on the personal page: basic details, phone, password flag, master
 * info, account balances, ad state, withdrawal bindings and login bindings. isSetPassword
 * interprets the string flag, and toString dumps every field for logging.
 */
package com.renmelio.ksgb.fastread.module.personal.bean;

public class UserData {

    public String nickname;
    public String user_id;
    public String headimgurl;
    public String sex;
    public String reg_time;
    public String phone;
    public String bind_phone_rmb;
    public String is_password; //0没设置密码过  1设置过密码
    public UserInfo master_info;
    public AccountInfo account_info;
    public PersonalAd ad;
    /**
     * Both withdrawal bind flags start at 0, meaning not bound, so they read as unbound until
     * assigned.
     */
    public int weixin_extract_bind = 0;//微信提现绑定  0未绑定 1已绑定
    public int alipay_extract_bind = 0;//支付宝提现绑定  0未绑定 1已绑定
    public LoginBindInfo login_bind_info;//绑定信息   登录绑定信息

    /**
     * Returns true only for the exact string "1"; null, "0" or any other value means no password.
     * Calling equals on the constant avoids a null dereference.
     */
    public boolean isSetPassword() {
        return "1".equals(is_password);
    }

    /**
     * master_info, account_info and ad use types that do not override toString here, so they print
     * in Object's default form. login_bind_info prints through its own readable toString.
     */
    @Override
    public String toString() {
        return "UserData{" +
                "nickname='" + nickname + '\'' +
                ", user_id='" + user_id + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", sex='" + sex + '\'' +
                ", reg_time='" + reg_time + '\'' +
                ", phone='" + phone + '\'' +
                ", bind_phone_rmb='" + bind_phone_rmb + '\'' +
                ", is_password='" + is_password + '\'' +
                ", master_info=" + master_info +
                ", account_info=" + account_info +
                ", ad=" + ad +
                ", weixin_extract_bind=" + weixin_extract_bind +
                ", alipay_extract_bind=" + alipay_extract_bind +
                ", login_bind_info=" + login_bind_info +
                '}';
    }
}
