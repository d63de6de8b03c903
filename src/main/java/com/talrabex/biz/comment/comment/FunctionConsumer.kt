/*
 * Adapts a Kotlin function to an RxJava Consumer, forwarding each value.
 */
package com.talrabex.biz.comment.comment

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val callback: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        callback(t)
    }
}
