/*
 * A stateless consumer that discards every item it receives, shared through one instance.
 */
package com.talrabex.common.util.ext

import io.reactivex.functions.Consumer

internal class EmptyConsumer<T> : Consumer<T> {

    override fun accept(item: T) {
        // no-op
    }


    companion object {
        val INSTANCE: EmptyConsumer<*> = EmptyConsumer<Any>()
    }
}
