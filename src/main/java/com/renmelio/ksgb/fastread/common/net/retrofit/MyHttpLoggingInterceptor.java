package com.renmelio.ksgb.fastread.common.net.retrofit;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 请求/响应日志，按 level 输出（NONE/BASIC/HEADERS/BODY），每行交给 {@link Logger}。
 * 格式与 OkHttp 的 HttpLoggingInterceptor 相同。
 */
public class MyHttpLoggingInterceptor implements Interceptor {

    public interface Logger {
        void log(String message);
    }

    private final HttpLoggingInterceptor mDelegate;

    public MyHttpLoggingInterceptor(final Logger logger) {
        mDelegate = new HttpLoggingInterceptor(logger::log);
    }

    public MyHttpLoggingInterceptor setLevel(HttpLoggingInterceptor.Level level) {
        mDelegate.setLevel(level);
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        return mDelegate.intercept(chain);
    }
}
