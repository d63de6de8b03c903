/*
 * Adapts a Kotlin function to an RxJava Consumer, forwarding each accepted value to the wrapped
 * action unless PatchProxy reports the call as supported.
 */
package com.talrabex.biz.explore.menu.track

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import io.reactivex.functions.Consumer

class FunctionConsumer internal constructor(private val action: Function1<Any?, Unit>) : Consumer<Any?> {
    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    override fun accept(t: Any?) {
        if (PatchProxy.proxy(arrayOf(t), this, quickRedirect, false, 2695).isSupported) {
            return
        }
        this.action.invoke(t)
    }
}
