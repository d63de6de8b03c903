/*
 * Derives a cache key from the encoded url path of a call-backed Observable, after looking through
 * one subscribeOn wrapper.
 */
package com.talrabex.common.arch.net.cache

import com.talrabex.common.net.retrofit.adapter.CallEnqueueObservable
import com.talrabex.common.net.retrofit.adapter.CallExecuteObservable
import io.reactivex.internal.operators.observable.ObservableSubscribeOn
import io.reactivex.Observable

/**
 * 使用接口 path 作为 cacheKey
 *
 */
open class PathCacheKeyProvider : CacheKeyProvider {

    override fun buildKey(netRequest: Observable<*>): String {
        // 解包第一层
        val netObservable = if (netRequest is ObservableSubscribeOn<*>) {
            netRequest.source()
        } else {
            netRequest
        }

        // Any other Observable type, or a deeper wrapping, yields an empty key, which
        // NetCacheLoader.load rejects and answers with the plain network request.
        return when (netObservable) {
            is CallExecuteObservable<*> -> {
                netObservable.getRequest().url().encodedPath()
            }
            is CallEnqueueObservable<*> -> {
                netObservable.getRequest().url().encodedPath()
            }
            else -> ""
        }
    }
}
