/*
 * RxJava error consumer that discards every throwable, used by the favorite sync listener.
 */
package com.talrabex.biz.explore.playlist

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable?) {
        // ignore error
    }
}
