/*
 * Retrofit setup for the Weibo API. getInstance passes this class and its constructor to
 * BaseRetrofit.getInstance, the base URL comes from the weibo_api_host string resource, and the
 * OkHttp builder is returned unchanged.
 */
package com.renmelio.ksgb.fastread.module.login.thirdlogin;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.retrofit.BaseRetrofit;

import okhttp3.OkHttpClient;

public class SinaRetorfit extends BaseRetrofit {
    public static SinaRetorfit getInstance() {
        return getInstance(SinaRetorfit.class, SinaRetorfit::new);
    }

    protected SinaRetorfit() {
    }

    @Override
    protected String getBaseUrl() {
        return Xutils.getContext().getString(R.string.weibo_api_host);
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }
}
