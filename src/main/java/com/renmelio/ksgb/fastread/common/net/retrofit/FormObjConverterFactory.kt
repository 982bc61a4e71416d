/*
 * Lets a Retrofit parameter annotated with Obj be passed as an object. Gson turns the object into
 * a tree whose top-level fields become key/value pairs. As a body, those pairs form a FormBody. As
 * a query, they are joined into one encoded k=v&k=v value. ObjConverterInterceptor then finds that
 * value under the PLACEHOLDER query name and replaces it with one query parameter per pair.
 */
package com.renmelio.ksgb.fastread.common.net.retrofit

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.io.IOException
import java.lang.reflect.Type
import java.net.URLDecoder
import java.net.URLEncoder

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.http.Query

class FormObjConverterFactory
/**
 * @param gson Gson instance
 */
constructor(private val gson: Gson) : Converter.Factory() {

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? {
        // A converter is returned only when the parameter carries Obj; null lets Retrofit try the
        // next factory.
        return parameterAnnotations.mapNotNull {
            when (it) {
                is Obj ->
                    Converter<Any, RequestBody> { value ->
                        val element = gson.toJsonTree(value)
                        val formBuilder = FormBody.Builder()
                        buildKV(element).forEach { formBuilder.add(it.first, it.second) }
                        formBuilder.build()
                    }
                else -> null
            }
        }.firstOrNull()
    }

    override fun stringConverter(
        type: Type, annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        return annotations.mapNotNull {
            when (it) {
                is Obj -> Converter<Any, String> { value ->
                    val element = gson.toJsonTree(value)
                    val formData = StringBuilder()
                    // Each key and value is encoded separately. For example, a="x y" and b=1 give
                    // "a=x+y&b=1&", and the trailing '&' is then removed.
                    buildKV(element).forEach { formData.append("${URLEncoder.encode(it.first, "utf-8")}=${URLEncoder.encode(it.second, "utf-8")}&") }
                    if (formData.isNotEmpty()) {
                        formData.deleteCharAt(formData.length - 1)
                    }
                    // The joined string is encoded as a whole, so '&' and '=' travel inside one
                    // query value until the interceptor decodes it. Retrofit does not encode an
                    // encoded = true query, so that one is encoded once more here.
                    URLEncoder.encode(formData.toString(), "utf-8")
                        .let { q -> if (annotations.any { a -> a is Query && a.encoded }) URLEncoder.encode(q, "utf-8") else q }
                }
                else -> null
            }
        }.firstOrNull()
    }

    class ObjConverterInterceptor : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            var request = chain.request()
            if (request.method() == "GET") {
                request.url()
                    .queryParameter(PLACEHOLDER)
                    ?.also { parameter ->
                        val url = request.url().newBuilder().also { builder ->
                            builder.removeAllQueryParameters(PLACEHOLDER)
                            // queryParameter already strips the URL's own encoding. This decode
                            // undoes the converter's whole-string encoding, and the decodes below
                            // undo the per-pair encoding.
                            val query = URLDecoder.decode(parameter, "utf-8")
                            query.split("&")
                                .filter { it.isNotEmpty() }
                                .forEach {
                                    // limit = 2 splits only at the first '='. A part with no '='
                                    // is added with an empty value.
                                    it.split("=", limit = 2).also {
                                        it1 ->
                                        builder.addQueryParameter(URLDecoder.decode(it1[0], "utf-8"), URLDecoder.decode(it1.getOrElse(1) { "" }, "utf-8"))
                                    }
                                }
                        }
                        request = request.newBuilder().url(url.build()).build()
                    }
            }
            return chain.proceed(request)
        }
    }

    // Only arrays and objects yield pairs. Each top-level object field becomes one pair, and array
    // elements add their pairs to the same list. A bare primitive or null yields an empty list.
    // Nested objects are not flattened.
    private fun buildKV(
        obj: JsonElement,
        dest: MutableList<Pair<String, String>> = arrayListOf()
    ): List<Pair<String, String>> {
        when (obj) {
            is JsonArray -> obj.forEach { buildKV(it, dest) }
            is JsonObject -> {
                obj.entrySet()
                    .forEach { (key, element) ->
                        dest.add(key to element.getValue())
                    }
            }
        }
        return dest
    }

    // Primitives give plain text, for example 1 gives "1" without quotes. Objects, arrays and JSON
    // null give their JSON text.
    private fun JsonElement.getValue(): String {
        return if (this.isJsonPrimitive
        )
            asString
        else
            toString()
    }

    companion object {
        /**
         * The query parameter holding an Obj value must use this name, or the interceptor leaves
         * it as one encoded string.
         */
        const val PLACEHOLDER = "placeholder"
        /**
         * Create an instance using a default [Gson] instance for conversion.
         */
        @JvmStatic
        fun create() = create(Gson())

        /**
         * Create an instance using `gson` for conversion.
         */
        @JvmStatic
        fun create(gson: Gson) = FormObjConverterFactory(gson)
    }
}
