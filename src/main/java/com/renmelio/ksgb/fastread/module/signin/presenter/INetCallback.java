/*
 * Callback that receives either the raw OkHttp response body or the throwable that ended a
 * request.
 */
package com.renmelio.ksgb.fastread.module.signin.presenter;

import com.renmelio.ksgb.fastread.base.basemvp.IMvpView;

public interface INetCallback<ResponseBody> extends IMvpView {
    void onResponse(okhttp3.ResponseBody responseBody);
    void onError(Throwable e);
}
