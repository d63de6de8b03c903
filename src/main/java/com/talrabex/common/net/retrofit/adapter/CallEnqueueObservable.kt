/*
 * Wraps a call as an Observable that runs it asynchronously. Each subscription clones the call,
 * gives the observer a CallObserver as its Disposable and enqueues the clone with that same
 * CallObserver receiving onResponse and onFailure. A body implementing ResponseInterface is
 * emitted only when isSuccess is true; otherwise it becomes a NetBusinessError. At most one
 * onComplete or onError reaches the observer; errors after that go to RxJavaPlugins.onError.
 */
package com.talrabex.common.net.retrofit.adapter

import android.os.Looper
import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2
import okhttp3.Request
import com.bytedance.retrofit2.d
import com.bytedance.retrofit2.u
import com.talrabex.common.net.error.NetBusinessError
import com.talrabex.common.net.response.ResponseInterface
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions

/**
 * CallEnqueueObservable
 */
class CallEnqueueObservable<T : Any>(
    private val call: b_2<T>,
    private val exceptionMapper: ((Throwable) -> Throwable)?
) : Observable<T>() {

    companion object {

        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public override fun subscribeActual(observer: Observer<in T>) {
        val proxy = PatchProxy.proxy(arrayOf(observer), this, changeQuickRedirect, false, 18009)
        if (proxy.isSupported) {
            return
        }
        // Cloning lets the same Observable be subscribed repeatedly, each subscription running its
        // own request.
        val call = this.call.clone()
        val wrapper = CallObserver(call, observer, exceptionMapper)
        // onSubscribe comes before enqueue so the observer can dispose, and thus cancel, before
        // any result arrives.
        observer.onSubscribe(wrapper)

        call.enqueue(wrapper)
    }

    /**
     * Returns the request of the call held by this Observable, not of any subscription's clone.
     */
    fun getRequest(): Request {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 18008)
        return if (proxy.isSupported) {
            proxy.result as Request
        } else call.request()
    }

    private class CallObserver<T : Any>(
        private val call: b_2<*>, private val observer: Observer<in T>,
        private val exceptionMapper: ((Throwable) -> Throwable)?
    ) : d<T>, Disposable {

        companion object {

            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        private var responseId: String = ""

        // Set once a terminal event has been delivered; later failures go to the global error handler
        private var terminated = false

        /**
         * After a cancel, results are dropped silently. An error thrown by handleResponse or by
         * the observer's onNext is routed to onFailure. For a failing ResponseInterface,
         * handleResponse has already called onFailure, which set terminated, so onComplete is
         * skipped.
         */
        override fun onResponse(call: b_2<T>, response: u<T>) {
            val proxy =
                PatchProxy.proxy(arrayOf(call, response), this, changeQuickRedirect, false, 18002)
            if (proxy.isSupported) {
                return
            }
            if (call.isCanceled) {
                return
            }

            // The main thread is detected by comparing the main Looper's thread with the current
            // thread by identity.
            val isMainThread = Looper.getMainLooper().thread === Thread.currentThread()
            com.bytedance.services.apm.api.a_2.a(!isMainThread)

            try {
                handleResponse(call, response.body() as T)

                if (!call.isCanceled && !terminated) {
                    this.terminated = true
                    observer.onComplete()
                }
            } catch (throwable: Throwable) {
                this.onFailure(call, throwable)
            }
        }

        private fun handleResponse(call: b_2<T>, t: T) {
            val proxy = PatchProxy.proxy(arrayOf(call, t), this, changeQuickRedirect, false, 18007)
            if (proxy.isSupported) {
                return
            }

            if (t is ResponseInterface) {
                responseId = (t as ResponseInterface).id
                if ((t as ResponseInterface).isSuccess) {
                    observer.onNext(t)
                } else {
                    onFailure(call,
                        NetBusinessError(
                            (t as ResponseInterface).status,
                            (t as ResponseInterface).statusMessage
                        ))
                }
            } else {
                observer.onNext(t)
            }
        }

        /**
         * The original throwable is logged, but the mapped one is what the observer or the global
         * handler receives. If the observer's onError itself throws a non-fatal error, that error
         * is combined with the mapped one in a CompositeException and sent to
         * RxJavaPlugins.onError.
         */
        override fun onFailure(call: b_2<T>, throwable: Throwable) {
            val p0 = PatchProxy.proxy(
                arrayOf(
                    call,
                    throwable
                ), this, changeQuickRedirect, false, 18004
            )
            if (p0.isSupported) {
                return
            }
            if (call.isCanceled) {
                return
            }

            val isMainThread = Looper.getMainLooper().thread === Thread.currentThread()
            com.bytedance.services.apm.api.a_2.a(!isMainThread)
            val t = exceptionMapper?.invoke(throwable) ?: throwable

            Logger.d("CallEnqueueObservable", "request failed", throwable)
            // A later failure, for example onComplete throwing after terminated was set, cannot
            // reach the observer a second time.
            if (terminated) {
                io.reactivex.plugins.RxJavaPlugins.onError(t)
            } else if (!call.isCanceled) {
                terminated = true
                try {
                    observer.onError(t)
                } catch (inner: Throwable) {
                    Exceptions.throwIfFatal(inner)
                    val error = CompositeException(t, inner)
                    io.reactivex.plugins.RxJavaPlugins.onError(error)
                }
            }
        }

        override fun dispose() {
            val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 18006)
            if (proxy.isSupported) {
                return
            }
            call.cancel()
        }

        override fun isDisposed(): Boolean {
            val p0 = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 18005)
            return if (p0.isSupported) {
                p0.result as Boolean
            } else call.isCanceled
        }
    }
}
