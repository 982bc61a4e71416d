package com.renmelio.ksgb.fastread.common.net.retrofit;

import android.util.Log;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.app.Xutils;
import com.renmelio.ksgb.fastread.common.net.bean.ErrorLogRequest;
import com.renmelio.ksgb.fastread.module.errorlog.utils.ErrorLogUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求记一行：方法、url、状态码和耗时；请求失败时记下异常再抛出，失败的请求（日志服务自己的除外）交给 ErrorLogUtil 上报
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "http";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Log.d(TAG, request.method() + " " + request.url() + " failed: " + e);
            report(request, -1, String.valueOf(e));
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Log.d(TAG, request.method() + " " + request.url() + " -> " + response.code() + " (" + tookMs + "ms)");
        if (!response.isSuccessful()) {
            report(request, response.code(), response.message());
        }
        return response;
    }

    private static void report(Request request, int status, String result) {
        if (request.url().toString().startsWith(Xutils.getContext().getString(R.string.log_host))) {
            return;
        }
        ErrorLogRequest log = new ErrorLogRequest();
        log.receive_way = "GET".equals(request.method()) ? ErrorLogRequest.TYPE_GET : ErrorLogRequest.TYPE_POST;
        log.api_url = request.url().toString();
        log.api_status = status;
        log.api_result = result;
        ErrorLogUtil.httpLogReport(log);
    }
}
