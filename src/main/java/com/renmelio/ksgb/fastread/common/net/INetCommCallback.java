/*
 * Callback contract that delivers either a typed result or an error code with its message.
 */
package com.renmelio.ksgb.fastread.common.net;

public interface INetCommCallback<T> {
    void onResponse(T t);
    void onError(int errorCode,String errorMsg);
}
