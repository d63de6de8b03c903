/*
 * Ties an Rx subscription to a call: disposing it cancels the call, and it reports disposed
 * exactly when the call reports isCanceled. CallExecuteObservable gives it to the observer and
 * later stores the response id in it as the tag.
 */
package com.talrabex.common.net.retrofit.adapter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2
import io.reactivex.disposables.Disposable

/**
 * CallDisposable
 */
class CallDisposable(private val call: b_2<*>) : Disposable {

    companion object {

        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var tag: String = ""

    private var requestId: String = ""

    private var url: String = ""

    private var count: Int = 0





    /**
     * Called with the response id once a body implementing ResponseInterface arrives.
     */
    fun setTag(tag: String) {
        val proxy = PatchProxy.proxy(arrayOf(tag), this, changeQuickRedirect, false, 17998)
        if (proxy.isSupported) {
            return
        }
        this.tag = tag
    }





    override fun dispose() {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 18000)
        if (proxy.isSupported) {
            return
        }
        call.cancel()
    }

    override fun isDisposed(): Boolean {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 17996)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        return call.isCanceled
    }


    /**
     * Gives a label such as CallDisposable_abc_0 for tag "abc" and count 0.
     */
    override fun toString(): String {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 17999)
        return if (proxy.isSupported) {
            proxy.result as String
        } else "CallDisposable_" + tag + "_" + count
    }
}
