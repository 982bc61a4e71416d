/*
 * Supplies the Retrofit setup for the error-log host, taking the base URL from the log_host string
 * resource and leaving the OkHttp builder unchanged.
 */
package com.renmelio.ksgb.fastread.module.errorlog.utils;

import com.renmelio.ksgb.fastread.common.net.retrofit.BaseRetrofit;

import okhttp3.OkHttpClient;

public class ErrorLogRetrofit extends BaseRetrofit {

  public static ErrorLogRetrofit getInstance() {
    // Delegates to BaseRetrofit.getInstance with this class as the key and a factory that calls
    // the private constructor.
    return getInstance(ErrorLogRetrofit.class, () -> new ErrorLogRetrofit());
  }

  private ErrorLogRetrofit() {
  }

  @Override
  protected String getBaseUrl() {
    return com.renmelio.ksgb.fastread.app.Xutils.getContext().getString(com.renmelio.ksgb.fastread.R.string.log_host);
  }

  @Override
  protected OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder) {
    return builder;
  }
}
