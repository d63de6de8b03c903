/*
 * Adapts network calls to RxJava return types. get inspects a service method's declared return
 * type and declines anything that is not Completable, Flowable, Single, Maybe or Observable.
 * Otherwise it builds an RxCallAdapter carrying the unwrapped response type plus the factory's
 * scheduler, async flag and error mapper. At call time adapt wraps the call in an Observable,
 * optionally subscribes it on the scheduler, and converts it to the declared type. Each method
 * first asks PatchProxy for a replacement result and returns it instead of running its body when
 * one is supported.
 */
package com.talrabex.common.net.retrofit.adapter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.b_2
import retrofit2.CallAdapter
import com.bytedance.retrofit2.q
import com.bytedance.retrofit2.u
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.Serializable
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

class RxCallAdapterFactory private constructor(
        private val scheduler: Scheduler?,
        private val isAsync: Boolean,
        private val errorMapper: (Throwable) -> Throwable
) : CallAdapter.Factory() {

    /**
     * Wraps each call in an Observable, then converts it to the declared raw type. The
     * subscription is moved onto the scheduler only when one is set.
     */
    private class RxCallAdapter internal constructor(
            private val responseType: Type,
            private val scheduler: Scheduler?,
            private val isAsync: Boolean,
            private val errorMapper: (Throwable) -> Throwable,
            private val rawType: Class<*>
    ) : CallAdapter<Any, Any> {

        override fun responseType(): Type {
            return responseType
        }

        /**
         * Wrapping is chosen per call: isAsync picks CallEnqueueObservable, otherwise
         * CallExecuteObservable, and both are given errorMapper.
         */
        override fun adapt(call: b_2<Any>): Any {
            val result = PatchProxy.proxy(arrayOf<Any?>(call), this, changeQuickRedirect, false, 18016)
            if (result.isSupported) {
                return result.result as Any
            }

            val responseObservable: Observable<Any> = if (isAsync) {
                CallEnqueueObservable(call, errorMapper)
            } else {
                CallExecuteObservable(call, errorMapper)
            }

            // With a null scheduler no subscribeOn is applied, and the observable is used exactly
            // as built.
            val observable = if (scheduler == null) responseObservable else responseObservable.subscribeOn(scheduler)
            // Conversion follows RxJava rules. Single errors when the stream has no item or more
            // than one. Maybe completes empty when there is none. Flowable with LATEST keeps only
            // the newest item when downstream lags. Any other raw type gets the Observable itself.
            return when (rawType) {
                Completable::class.java -> observable.ignoreElements()
                Single::class.java -> observable.singleOrError()
                Maybe::class.java -> observable.singleElement()
                Flowable::class.java -> observable.toFlowable(BackpressureStrategy.LATEST)
                else -> observable
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * Returning null declines a return type this factory does not handle. Example: Single<Foo>
     * gives response type Foo, and Single<u<Foo>> also gives Foo, because a u type argument is
     * unwrapped one level.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: q): CallAdapter<*, *>? {
        val result = PatchProxy.proxy(arrayOf<Any?>(returnType, annotations, retrofit), this, changeQuickRedirect, false, 18019)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as CallAdapter<*, *>?
        }

        val rawType = getRawType(returnType)

        if (rawType == Completable::class.java) {
            // Completable is not parameterized (which is what the rest of this method deals with),
            // so its response type is Void.
            return RxCallAdapter(Void::class.java, scheduler, isAsync, errorMapper, rawType)
        }

        if (!listOf<Serializable>(Flowable::class.java, Single::class.java, Maybe::class.java, Observable::class.java).contains(rawType)) {
            return null
        }

        // The cast needs a type argument, so a bare Observable or Single with none fails here with
        // ClassCastException. getParameterUpperBound resolves wildcards, so ? extends Foo yields
        // Foo.
        var observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        if (getRawType(observableType) == u::class.java) {
            if (observableType !is ParameterizedType) {
                throw IllegalStateException("Request must be parameterized as Request<Foo> or Request<? extends Foo>")
            }
            observableType = getParameterUpperBound(0, observableType)
        }
        return RxCallAdapter(observableType, scheduler, isAsync, errorMapper, rawType)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Always uses Schedulers.io() and asynchronous calls, with only the error mapper chosen by
         * the caller. The private constructor leaves this as the way to obtain a factory from
         * outside the class.
         */
        fun create(errorMapper: (Throwable) -> Throwable): RxCallAdapterFactory {
            val result = PatchProxy.proxy(arrayOf<Any?>(errorMapper), this, changeQuickRedirect, false, 18015)
            if (result.isSupported) {
                return result.result as RxCallAdapterFactory
            }

            return RxCallAdapterFactory(Schedulers.io(), true, errorMapper)
        }
    }
}
