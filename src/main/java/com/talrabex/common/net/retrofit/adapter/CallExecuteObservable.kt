/*
 * Wraps a call as an Observable that runs it synchronously on the subscribing thread. Each
 * subscription clones the call, hands the observer a CallDisposable for it, executes it and emits
 * the body, then completes unless the call was cancelled. A ResponseInterface body with isSuccess
 * false is thrown as NetBusinessError and reaches the observer through onError after
 * exceptionMapper.
 */
package com.talrabex.common.net.retrofit.adapter

import android.os.Looper
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2
import okhttp3.Request
import com.bytedance.retrofit2.u
import com.talrabex.common.net.error.NetBusinessError
import com.talrabex.common.net.response.ResponseInterface
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.exceptions.Exceptions

/**
 * CallExecuteObservable
 */
internal class CallExecuteObservable<T : Any>(
    private val call: b_2<T>,
    private val exceptionMapper: ((Throwable) -> Throwable)?
) : Observable<T>() {

    companion object {

        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun subscribeActual(observer: Observer<in T>) {
        val proxy = PatchProxy.proxy(arrayOf(observer), this, changeQuickRedirect, false, 18012)
        if (proxy.isSupported) {
            return
        }
        val call = this.call.clone()
        val callDisposable = CallDisposable(call)
        observer.onSubscribe(callDisposable)

        val isMainThread = Looper.getMainLooper().thread === Thread.currentThread()
        com.bytedance.services.apm.api.a_2.b(isMainThread)

        // Set just before onComplete so that an exception thrown by onComplete goes to
        // RxJavaPlugins rather than becoming a second terminal event.
        var terminated = false
        try {
            val response = call.execute()
            if (!call.isCanceled) {
                emitResponse(response, callDisposable, observer)
            }
            if (!call.isCanceled) {
                terminated = true
                observer.onComplete()
            }
        } catch (t: Throwable) {
            // Fatal errors are rethrown here, skipping mapping and onError.
            Exceptions.throwIfFatal(t)

            var throwable = t
            throwable = exceptionMapper?.invoke(t) ?: t

            if (terminated) {
                io.reactivex.plugins.RxJavaPlugins.onError(throwable)
            } else if (!call.isCanceled) {
                try {
                    observer.onError(throwable)
                } catch (inner: Throwable) {
                    Exceptions.throwIfFatal(inner)
                    io.reactivex.plugins.RxJavaPlugins.onError(inner)
                }
            }
        }
    }

    @Throws(Throwable::class)
    private fun emitResponse(
        response: u<T>,
        callDisposable: CallDisposable,
        observer: Observer<in T>
    ) {
        val proxy = PatchProxy.proxy(arrayOf(response, callDisposable, observer),
            this,
            changeQuickRedirect,
            false,
            18011)
        if (proxy.isSupported) {
            return
        }

        // The body's id is stored as the CallDisposable tag before isSuccess is checked, so failed
        // responses are tagged too.
        val t = response.body() as T
        if (t is ResponseInterface) {
            val responseInterface = t as ResponseInterface
            callDisposable.setTag(responseInterface.id)
            if (responseInterface.isSuccess) {
                observer.onNext(t)
            } else {
                throw NetBusinessError(responseInterface.status, responseInterface.statusMessage)
            }
        } else {
            observer.onNext(t)
        }
    }

    /**
     * Returns the request of the held call, not of a subscription's clone.
     */
    fun getRequest(): Request {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 18010)
        return if (proxy.isSupported) {
            proxy.result as Request
        } else call.request()
    }
}
