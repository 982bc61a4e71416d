/*
 * Holds appid, secret, code and grant_type, the single argument of ThirdService.getAccessToken.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams;

public class WxAccessTokenParams  extends BaseRequestParams {
    public String appid;
    public String secret;
    public String code;
    public String grant_type;
}
