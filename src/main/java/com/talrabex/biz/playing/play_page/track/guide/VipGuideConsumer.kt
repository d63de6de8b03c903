/*
 * Passes every value this RxJava consumer receives straight to the stored callback.
 */
package com.talrabex.biz.playing.play_page.track.guide

import io.reactivex.functions.Consumer

class VipGuideConsumer internal constructor(private val callback: (Any?) -> Unit) : Consumer<Any?> {
    override fun accept(it: Any?) {
        callback(it)
    }
}
