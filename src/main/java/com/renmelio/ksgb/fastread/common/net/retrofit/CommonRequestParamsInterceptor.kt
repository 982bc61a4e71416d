/*
 * Adds shared request parameters to outgoing OkHttp requests. For GET, the parameters become query
 * parameters. For POST, they are merged into a rebuilt form body when the body is absent,
 * form-encoded or empty. Other bodies and other methods pass through unchanged. A name the request
 * already carries keeps its own value, because that name is removed from the shared map before the
 * rest is appended.
 */
package com.renmelio.ksgb.fastread.common.net.retrofit

import com.renmelio.ksgb.fastread.common.net.bean.BaseRequestParams
import com.renmelio.ksgb.fastread.common.util.JsonUtils

import java.io.IOException

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * retrofit拦截器，为请求添加公共参数
 */
class CommonRequestParamsInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //获得请求
        var request: Request = chain.request()
        if (request.method() == "GET") {
            val url = request.url()
            //2.拿到url后给其加上公共参数
            val map: MutableMap<String, String> = baseRequestParams

            // baseRequestParams builds a new map from BaseRequestParams on every read, so these
            // removals never leak into later requests. For example, a URL with a, plus a shared
            // map with a and b, gets only b added.
            for (i in 0 until url.querySize()) {
                map.remove(url.queryParameterName(i))
            }
            val newBuilder = url.newBuilder()

            for ((key, value) in map) {
                //添加参数
                newBuilder.addQueryParameter(key, value)
            }
            //构建url对象
            request = request.newBuilder().url(newBuilder.build()).build()
        } else if (request.method() == "POST") {
            val requestBody = request.body()
            // A body with content that is not a form, such as JSON, is left as is. So is one whose
            // length is unknown (-1).
            if (requestBody == null || requestBody is FormBody || requestBody.contentLength() == 0L) {
                val map: MutableMap<String, String> = baseRequestParams
                val formBuilder = FormBody.Builder()
                if (requestBody is FormBody) {
                    val formBody = requestBody as FormBody
                    // The existing fields are copied first, so the rebuilt body keeps them ahead
                    // of the shared parameters.
                    for (i in 0 until formBody.size()) {
                        val name = formBody.name(i)
                        map.remove(name)
                        formBuilder.add(name, formBody.value(i))
                    }
                }
                for ((key, value) in map) {
                    formBuilder.add(key, value)
                }

                request = request.newBuilder().post(formBuilder.build()).build()
            }
        }
        return chain.proceed(request)
    }

    //公共参数
    private val baseRequestParams: MutableMap<String, String>
        get() = JsonUtils.jsonStrToMap(BaseRequestParams().toJsonStr())
}
