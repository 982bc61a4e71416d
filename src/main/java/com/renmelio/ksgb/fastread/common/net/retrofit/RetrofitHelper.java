/*
 * Caches one helper per novel source. Each helper wraps the cached SimpleRetrofit for that source
 * and forwards createService to it, so all services for a source share one Retrofit and one proxy
 * cache.
 */
package com.renmelio.ksgb.fastread.common.net.retrofit;

import java.util.HashMap;
import java.util.Map;

public class RetrofitHelper {

    private static final Map<String, RetrofitHelper> instanceCache = new HashMap<>(3);

    public static synchronized RetrofitHelper getInstance() {
        return getInstance("0");
    }

    public static synchronized RetrofitHelper getInstance(String novelSource) {
        // Unlike BaseRetrofit, this does not map a null source to "0"; it is keyed as "null".
        String key = RetrofitHelper.class.getName() + "&" + novelSource;
        return BaseRetrofit.getOrPut(instanceCache, key, () -> new RetrofitHelper(novelSource));
    }

    private BaseRetrofit mRetrofit;

    private RetrofitHelper(String novelSource) {
        mRetrofit = SimpleRetrofit.getInstance(novelSource);
    }


    public <T> T createService(Class<T> serviceClass) {
        return mRetrofit.create(serviceClass);
    }

}
