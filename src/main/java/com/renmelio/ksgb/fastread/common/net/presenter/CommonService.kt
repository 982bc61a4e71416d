/*
 * Declares the Retrofit GET endpoint that sends one page type as the pv_uv_page_type query
 * parameter and emits a BaseResult of String.
 */
package com.renmelio.ksgb.fastread.common.net.presenter

import com.renmelio.ksgb.fastread.common.net.bean.BaseResult

import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.Query

interface CommonService {

    /**
     * P_vUV统计code码
     */
    @GET("yd/pvuv/apponepagepv")
    fun pVUVstatics(
        @Query("pv_uv_page_type")
                                                type: String): Observable<BaseResult<String>>

}
