/*
 * Consumer of Throwable whose accept discards every error it receives.
 */
package com.talrabex.biz.playing.navigation.deeplink

import io.reactivex.functions.Consumer

internal object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        // errors are ignored
    }
}
