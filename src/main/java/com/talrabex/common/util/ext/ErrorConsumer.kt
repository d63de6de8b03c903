/*
 * A consumer that swallows every throwable it is given by routing accept to an empty onError,
 * shared through one instance.
 */
package com.talrabex.common.util.ext

import io.reactivex.functions.Consumer

internal class ErrorConsumer : Consumer<Throwable> {

    override fun accept(item: Throwable) {
        onError(item)
    }

    fun onError(t: Throwable) {
        // errors are ignored
    }

    companion object {
        val INSTANCE = ErrorConsumer()
    }
}
