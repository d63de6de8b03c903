package com.talrabex.common.arch.load.strategy

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.disposables.CompositeDisposable

/**
 * 数据加载速度优先的加载策略
 *
 * Send data in which load complete first.
 * If local data load firstly, wait for fresh data and send to subscribers. And the server error will be thrown if occurred.
 * If fresh data load firstly, wait for local data and do nothing. Throw server error if occurred.
 */
internal class SpeedPriorityStrategy : LoadStrategy {

    override fun <T> load(local: Observable<T>, server: Observable<T>): Observable<T> {

        return Observable.create(SpeedObservable(local, server))
    }

    private class SpeedObservable<T> constructor(private val local: Observable<T>, private val server: Observable<T>) : ObservableOnSubscribe<T> {
        private val disposables = CompositeDisposable()
        private var emitter: ObservableEmitter<T>? = null

        /**
         * Flags are crossed: local callbacks set serverDone and server callbacks set localDone.
         * Terminal events wait for both.
         */
        private var localDone = false
        private var serverDone = false
        private var localValue: T? = null

        private var localError: Throwable? = null
        private var serverError: Throwable? = null

        /**
         * Fires only after each side has emitted an item or an error; server completion without an
         * item does not count, local completion does.
         */
        private fun emitTerminal() {
            if (localDone && serverDone) {
                // Only the server error is propagated; a local error is stored but never emitted.
                serverError?.let {
                    if(emitter?.isDisposed != true) {
                        emitter?.onError(it)
                    }
                }

                emitter?.onComplete()
            }
        }

        override fun subscribe(emitter: ObservableEmitter<T>) {
            this.emitter = emitter
            emitter.setDisposable(disposables)

            //优先cache, 网络返回本地加载慢才会合入
            disposables.add(local.subscribe({ localValue ->
                    //本地返回的最快
                    if (!localDone || this.localValue == null) {
                        // Skipped only when the server already delivered. Here localDone means the
                        // server finished, and localValue holds the last value from either side.
                        emitter.onNext(localValue!!)
                    }

                    val logger = LazyLogger
                    // Logs only at DEBUG level or finer, initializing the logger on first use.
                    if (logger.logLevel().compareTo(LazyLogger.LogLevel.DEBUG) <= 0) {
                        if (!logger.isInitialized()) {
                            logger.initialize()
                        }
                        ALog.d(logger.buildTag("SpeedPriorityStrategy"), "UserService local job finished")
                    }

                    serverDone = true
                    this.localValue = localValue

                    emitTerminal()
                }, { localError ->
                    this.localError = localError
                    serverDone = true
                    emitTerminal()
                }, {
                    serverDone = true
                    emitTerminal()
                }))

            disposables.add(server.subscribe( { serverValue ->
                emitter.onNext(serverValue!!)
                this.localValue = serverValue

                localDone = true

                emitTerminal()
            }, { serverError ->
                localDone = true

                this.serverError = serverError
                emitTerminal()
            }))
        }

    }

}
