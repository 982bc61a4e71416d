/*
 * Retrofit client for statistics requests: a single instance cached under source "0", whose base
 * URL comes from a string resource and whose OkHttp setup is the base configuration, unchanged.
 */
package com.renmelio.ksgb.fastread.common.net.retrofit;

import okhttp3.OkHttpClient;

/**
 * 统计
 */
public class PvUvRetrofit extends BaseRetrofit {
    public static final String BASE_URL = "https://stats.example/";

    public static PvUvRetrofit getInstance() {
        return BaseRetrofit.getInstance(PvUvRetrofit.class,() -> new PvUvRetrofit());
    }

    private PvUvRetrofit() {
        super();
    }

    @Override
    protected String getBaseUrl() {
        return com.renmelio.ksgb.fastread.app.Xutils.getContext().getString(com.renmelio.ksgb.fastread.R.string.stats_host);
    }

    @Override
    protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
        return builder;
    }

}
