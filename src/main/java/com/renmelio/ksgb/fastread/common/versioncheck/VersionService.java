/*
 * Retrofit interface for the GET app/version/check request, which returns VersionInfoBean and
 * sends VersionReqParams as an encoded query marked @Obj.
 */
package com.renmelio.ksgb.fastread.common.versioncheck;

import com.renmelio.ksgb.fastread.common.net.retrofit.Obj;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VersionService {

    @GET("app/version/check")
    Call<VersionInfoBean> checkVersion(@Query(value = "placeholder", encoded = true) @Obj VersionReqParams params);
}
