/*
 * Plain holder of binding request fields, with public fields and no logic.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

public class BindRequestParams {
    public String type;
    public String unionid;
    public String openid;
    public String access_token;
}
