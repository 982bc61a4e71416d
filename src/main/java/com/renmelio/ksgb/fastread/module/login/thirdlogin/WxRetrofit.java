/*
 * Retrofit setup for the WeChat API, built like SinaRetorfit. getInstance passes this class and
 * its constructor to BaseRetrofit.getInstance, the base URL comes from wx_api_host, and the OkHttp
 * builder is returned unchanged.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.retrofit.BaseRetrofit;

import okhttp3.OkHttpClient;

public class WxRetrofit extends BaseRetrofit {
    public static WxRetrofit getInstance() {
        return getInstance(WxRetrofit.class, WxRetrofit::new);
    }

    protected WxRetrofit() {
    }

    @Override
    protected String getBaseUrl() {
        return Xutils.getContext().getString(R.string.wx_api_host);
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
