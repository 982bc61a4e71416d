package com.renmelio.ksgb.fastread.common.net.retrofit

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * 在retrofit中使用对象传参
 * 必须配合 OkHttp 的 [FormObjConverterFactory.ObjConverterInterceptor] 和 Retrofit 的 [FormObjConverterFactory] 使用
 */

@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
@MustBeDocumented
annotation class Obj
