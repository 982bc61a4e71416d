/*
 * Adapts Retrofit's callback to the server's envelope format: onResponse unwraps ResponseData,
 * sends a zero status code to onSuccess and every other outcome to onFailure. onFinish is the
 * common end hook. The success path calls it directly, and the failure path reaches it through the
 * default onFailure.
 */
package com.renmelio.ksgb.fastread.common.net;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class SuperCallBack<T> implements Callback<ResponseData<T>> {

    public abstract void onSuccess(Call<ResponseData<T>> call, T t);

    /**
     * Does nothing by default; subclasses override it for work that must run whatever the outcome.
     */
    public void onFinish(Call<ResponseData<T>> call){

    }

    @Override
    public void onResponse(Call<ResponseData<T>> call, Response<ResponseData<T>> response) {
        ResponseData<T> responseData = response.body();

        // Retrofit leaves the body null for non-2xx responses, so HTTP errors land here together
        // with bodies that lack a result; the HTTP status is logged to help diagnosis.
        if (null == responseData || null == responseData.getResult()) {
            Log.d(SuperCallBack.class.getSimpleName(), "onResponse - Status : " + response.code());
            onFailure(call, new Throwable("Unknown http parse error!"));
        } else {
            ResponseData.ResultBean<T> result = responseData.getResult();
            if (null == result.getStatus()) {
                onFailure(call, new Throwable("Unknown response data format"));
            } else {
                // Only code 0 counts as success; any other code becomes a failure carrying the
                // server's message.
                if (result.getStatus().getCode() == 0) {
                    onSuccess(call, result.getData());
                    onFinish(call);
                } else {
                    onFailure(call, new Throwable(result.getStatus().getMsg()));
                }
            }
        }
    }

    /**
     * Retrofit also calls this for network and conversion errors. A subclass that overrides it
     * must call super, or onFinish will not run on failures.
     */
    @Override
    public void onFailure(Call<ResponseData<T>> call, Throwable t) {
        onFinish(call);
    }
}
