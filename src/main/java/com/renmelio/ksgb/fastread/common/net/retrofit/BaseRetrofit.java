/*
 * Base for Retrofit clients. Each subclass supplies a base URL and may adjust OkHttp, and the
 * constructor builds one Retrofit with form and FastJson converters, an RxJava2 adapter on the
 * computation scheduler, and a client that uses the shared connection pool. Instances are cached
 * per subclass and novel source through getInstance, and each instance caches the service proxies
 * it creates. Both caches go through getOrPut, whose class-level lock serializes every lookup and
 * insert.
 */
package com.renmelio.ksgb.fastread.common.net.retrofit;

import android.util.Log;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

public abstract class BaseRetrofit {

    private static final int DEFAULT_TIME_OUT = 10;//超时时间 s
    /**
     * Shared by every client built here, so connections are reused across subclasses and sources.
     */
    private static final ConnectionPool POOL = new ConnectionPool();

    /**
     * Keyed by subclass name and novel source; for example, SimpleRetrofit with source "1" is
     * stored under its class name followed by "&1".
     */
    private static final Map<String, BaseRetrofit> instanceCache = new HashMap<>(5);

    /**
     * Subclasses read this when computing the base URL; the no-arg constructor keeps the default
     * "0".
     */
    protected String mNovelSource="0";

    protected static synchronized <T extends BaseRetrofit> T getInstance(Class<T> tClass, Callable<T> callable) {
        return getInstance(tClass, "0", callable);
    }

    protected static synchronized <T extends BaseRetrofit> T getInstance(Class<T> tClass, String novelSource, Callable<T> callable) {
        // A null source shares the "0" entry.
        String key = tClass.getName() + "&" + (novelSource == null ? "0" : novelSource);
        return (T) getOrPut((Map) instanceCache, key, callable);
    }

    /**
     * Per-instance cache of service proxies, only touched through getOrPut.
     */
    private final Map<String, Object> serviceCache = new HashMap<>(5);
    private Retrofit mRetrofit;

    /**
     * getBaseUrl, provideTimeout and wrapOkHttpBuilder are virtual calls made during construction,
     * so subclass overrides run before the subclass's own field initializers and constructor body.
     */
    public BaseRetrofit() {
        mRetrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(FormObjConverterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(createOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.computation()))
                .build();
    }

    public BaseRetrofit(String novelSource) {
        // Must be assigned before the builder runs, because getBaseUrl may read it during
        // construction.
        mNovelSource=novelSource;
        mRetrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .validateEagerly(true)
                .addConverterFactory(FormObjConverterFactory.create())
                .addConverterFactory(FastJsonConverterFactory.create())
                .client(createOkHttpClient())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.computation()))
                .build();
    }

    protected abstract String getBaseUrl();

    /**
     * Used for the connect, read and write timeouts, in seconds; it is called during construction.
     */
    protected int provideTimeout() {
        return DEFAULT_TIME_OUT;
    }

    /**
     * Called last, so any interceptor a subclass adds runs after those set up in
     * createOkHttpClient.
     */
    protected abstract OkHttpClient.Builder wrapOkHttpBuilder(OkHttpClient.Builder builder);

    public <T> T createService(Class<T> serviceClass) {
        return create(serviceClass);
    }

    /**
     * Repeated calls with the same service class return the same proxy; the key also contains the
     * base URL as computed at the time of the call.
     */
    public <T> T create(Class<T> serviceClass) {
        String catchKey = serverCacheKey(serviceClass.getName());
        return (T) getOrPut(serviceCache, catchKey, () -> mRetrofit.create(serviceClass));
    }

    private OkHttpClient createOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionPool(POOL)
                .connectTimeout(provideTimeout(), TimeUnit.SECONDS)
                .readTimeout(provideTimeout(), TimeUnit.SECONDS)
                .writeTimeout(provideTimeout(), TimeUnit.SECONDS);
        //自定义对流类型做转换
        builder.addInterceptor(new FormObjConverterFactory.ObjConverterInterceptor());
        //追加通用参数
        builder.addInterceptor(new CommonRequestParamsInterceptor());
        // Application interceptors run in the order they are added, so this logger sees the
        // request after the two interceptors above have handled it.
        MyHttpLoggingInterceptor httpLoggingInterceptor = new MyHttpLoggingInterceptor(new MyHttpLoggingInterceptor.Logger() {

            @Override
            public void log(String message) {
                Log.d("http",message);
            }
        });
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(httpLoggingInterceptor);
        builder.addInterceptor(new LoggingInterceptor());
        return wrapOkHttpBuilder(builder).build();
    }

    /**
     * Calls getBaseUrl again on every lookup, instead of reusing the URL from construction.
     */
    private String retrofitCacheKey() {
        return this.getClass().getName() + getBaseUrl();
    }

    private String serverCacheKey(String serverClassName) {
        return retrofitCacheKey() + "=>" + serverClassName;
    }

    /**
     * Returns the cached value, or computes, stores and returns it. A null result is treated as
     * absent and is recomputed on the next call, and any exception from valueOp is rethrown
     * wrapped in a RuntimeException. Synchronizing on BaseRetrofit makes the check and the insert
     * atomic for every caller.
     */
    protected static synchronized <T, R> R getOrPut(Map<T, R> map, T key, Callable<R> valueOp) {
        R value = map.get(key);
        if (value == null) {
            try {
                value = valueOp.call();
                map.put(key, value);
            } catch (Exception e) {
                throw new RuntimeException("init map value err", e);
            }
        }
        return value;
    }
}
