/*
 * Wraps an error lambda as an RxJava Consumer so runInterceptors can pass it to subscribe.
 */
package com.talrabex.biz.playing.download

import io.reactivex.functions.Consumer

class ErrorConsumer(private val onError: (Throwable) -> Unit): Consumer<Throwable> {
    override fun accept(e: Throwable) {
        onError.invoke(e)
    }
}
