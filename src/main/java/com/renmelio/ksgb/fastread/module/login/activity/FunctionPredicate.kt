/*
 * Wraps a Kotlin function on Any as an RxJava Predicate by delegating each test call to it.
 */
package com.renmelio.ksgb.fastread.module.login.activity

import io.reactivex.functions.Predicate

internal class FunctionPredicate internal constructor(private val function: (Any) -> Boolean) :
    Predicate<Any> {
    override fun test(o: Any) = function(o)
}
