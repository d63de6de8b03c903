/*
 * Emits each cached item as soon as local yields it, then a server item, and completes after the
 * first server answer. If local fails or completes empty, only the server is used. load wraps
 * every local item as expired, so each one starts a server request. subscribe resets the shared
 * emitter, error and disposables, then subscribes local on the io scheduler. Every path ends in
 * terminate, which reports the recorded server error if there is one and then completes.
 */
package com.talrabex.common.arch.load.strategy

import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * 缓存包装策略
 *
 * Wrap cached data, contains cache expiration status.
 * Cached data is sent first, fresh data from server follows if the cache is expired.
 * If loading the cache fails, fresh data from server is sent instead.
 */
internal class CacheWrapStrategy : LoadStrategy {

    override fun <T> load(local: Observable<T>, server: Observable<T>): Observable<T> {

        return Observable.create(CacheThenServerSource(local.map { CacheWrapper(it, true) }, server))
    }

    private class CacheThenServerSource<T>(
        private val local: Observable<CacheWrapper<T>>,
        val server: Observable<T>
    ) : ObservableOnSubscribe<T> {
        private var disposables = CompositeDisposable()
        private var emitter: ObservableEmitter<T>? = null
        /**
         * Set only by a server failure; terminate reads it to choose between an error and a plain
         * completion.
         */
        private var error: Throwable? = null

        private fun terminate() {
            val error = this.error
            if (error != null && emitter?.isDisposed != true) {
                emitter?.onError(error)
            }
            // This is reached after onError too; the Observable.create emitter ignores onComplete
            // once it has terminated.
            emitter?.onComplete()
        }

        /**
         * Loads from the server when the cache failed or held nothing.
         */
        private fun loadServer(emitter: ObservableEmitter<T>) {
            // Unlike the expired-cache path, server results here are delivered on the io
            // scheduler.
            disposables.add(server.observeOn(Schedulers.io())
                .subscribe({ responseBody ->
                    emitter.onNext(responseBody!!)
                    terminate()
                }) { networkError ->
                    error = networkError
                    terminate()
                })
        }

        override fun subscribe(emitter: ObservableEmitter<T>) {
            this.emitter = emitter
            this.error = null
            this.disposables = CompositeDisposable()
            var hasCache = false

            //优先cache
            disposables.add(local.observeOn(Schedulers.io())
                .subscribe({ cacheWrapper ->
                    hasCache = true
                    emitter.onNext(cacheWrapper.cacheResponse!!)
                    if(cacheWrapper.isExpired) {
                        disposables.add(server.subscribe({ t ->
                            emitter.onNext(t!!)
                            terminate()
                        }) { networkError ->
                            error = networkError
                            terminate()
                        })
                    } else {
                        terminate()
                    }
                }, { localError ->
                    loadServer(emitter)
                }) {
                    // Completion after cached items does nothing, since each item has already
                    // started a server request or terminated.
                    if (!hasCache) {
                        loadServer(emitter)
                    }
                })
            // Disposing from the subscriber's side disposes this composite, which cancels local
            // and any server request added later.
            emitter.setDisposable(disposables)
        }

    }
}
