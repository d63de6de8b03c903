/*
 * Adapts a Kotlin lambda to an RxJava Consumer by handing each accepted value to that lambda.
 */
package com.talrabex.biz.explore.playlist

import io.reactivex.functions.Consumer

class FunctionConsumer<T> internal constructor(private val function: (T) -> Unit) : Consumer<T> {

    override fun accept(t: T) = function.invoke(t)
}
