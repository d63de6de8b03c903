/*
 * Adapts a Kotlin function to an RxJava Consumer<Any>, so a lambda can go where a Consumer is
 * expected; accept hands each item straight to the function.
 */
package com.talrabex.biz.playing.lock_screen

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.reactivex.functions.Consumer

class FunctionConsumer internal constructor(private val function: (Any?) ->  Unit) : Consumer<Any> {
    companion object{
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun accept(t: Any?) {
        if (PatchProxy.proxy(arrayOf(t), this, changeQuickRedirect, false, 7626).isSupported) return
        function(t)
    }
}
