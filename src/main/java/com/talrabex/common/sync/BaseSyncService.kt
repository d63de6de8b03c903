/*
 * Keeps a concurrent map from string ids to states, pushes changes through the subclass's
 * syncToServer, and tells registered StateListener objects about changes. setStates picks one of
 * three paths. A local-only write updates the map. A FAKE write updates the map and listeners
 * before the request and puts old states back if it fails. A STRICT write touches nothing until
 * the server answers. Every subscription joins one CompositeDisposable, so onCleared drops all
 * pending results.
 */
package com.talrabex.common.sync

import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

@Suppress("LoggerInitialization")
abstract class BaseSyncService<State, Response>(
    private val notifyStrategy: NotifyStrategy = NotifyStrategy.FAKE
) {
    /**
     * onComplete runs once per item the sync Observable emits, and for local-only writes right
     * after the map is updated.
     */
    interface SyncCallback {
        fun onComplete()
        fun onError(throwable: Throwable)
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so State values stored here must be
     * non-null.
     */
    private val states = ConcurrentHashMap<String, State>()
    /**
     * Copy-on-write lets notifyListeners iterate while other threads add or remove listeners.
     */
    private val listeners = CopyOnWriteArrayList<StateListener<State>>()
    private val disposables = CompositeDisposable()
    /**
     * Its emissions and its error drive the success and failure handlers in optimisticSync and
     * strictSync.
     */
    abstract fun syncToServer(states: List<Pair<String, State>>): Observable<Response>


    // called by SyncServiceManager.clearAll()
    open fun onCleared() {
        disposables.clear()
    }

    /**
     * Only strictSync calls this, after a response; listeners receive its result, so with this
     * default they get an empty list.
     */
    open fun resolveResponse(
        response: Response,
        newStates: List<Pair<String, State>>
    ): List<Pair<String, State>> {
        return emptyList()
    }

    /**
     * Only strictSync calls this on failure, with the states just restored, or null when none were
     * given; its result goes to listeners.
     */
    open fun resolveError(
        t: Throwable,
        newStates: List<Pair<String, State>>?
    ): List<Pair<String, State>> {
        return emptyList()
    }

    fun putState(id: String, state: State) {
        states[id] = state
    }

    fun addListener(listener: StateListener<State>) {
        // Duplicates by equals are skipped so a listener is not called twice per change.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: StateListener<State>) {
        listeners.remove(listener)
    }

    private fun notifyListeners(newStates: List<Pair<String, State>>) {
        listeners.forEach { it.onStatesChanged(newStates) }
    }

    fun setState(
        id: String,
        state: State,
        callback: SyncCallback? = null,
        requireSyncToServer: Boolean = true,
        requireOverwrite: Boolean = true
    ) {
        val newStates = listOf(Pair(id, state))
        setStates(null, newStates, callback, requireSyncToServer, requireOverwrite)
    }

    fun replaceState(id: String, oldState: State?, newState: State, callback: SyncCallback?) {
        val oldStates: List<Pair<String, State>>? =
            if (oldState == null) null else listOf(Pair(id, oldState))
        val newStates = listOf(Pair(id, newState))
        setStates(oldStates, newStates, callback)
    }

    // add id and state to the map if there isn't
    fun initState(id: String, state: State): State {
        val result = states[id]
        if (result == null) {
            states[id] = state
            return state
        }
        return result
    }

    fun getStateOrDefault(id: String, state: State): State {
        val localViewState = states[id]
        return if (localViewState != null) localViewState else state
    }

    /**
     * oldStates are written back if a sync fails; null or empty restores nothing. requireOverwrite
     * only matters when requireSyncToServer is false. Example: replaceState("a", s1, s2, cb) under
     * FAKE sets a to s2 and notifies listeners, then on failure sets a back to s1 and calls
     * cb.onError.
     */
    fun setStates(
        oldStates: List<Pair<String, State>>? = emptyList(),
        newStates: List<Pair<String, State>>,
        callback: SyncCallback? = null,
        requireSyncToServer: Boolean = true,
        requireOverwrite: Boolean = true
    ) {
        if (!requireSyncToServer) {
            applyLocal(newStates, callback, requireOverwrite)
        } else if (notifyStrategy == NotifyStrategy.FAKE) {
            optimisticSync(oldStates, newStates, callback)
        } else if (notifyStrategy == NotifyStrategy.STRICT) {
            strictSync(oldStates, newStates, callback)
        }
    }

    private fun applyLocal(
        newStates: List<Pair<String, State>>,
        callback: SyncCallback?,
        overwrite: Boolean
    ) {
        newStates.forEach {
            // With overwrite false an existing id keeps its value: with a mapped to x, applying
            // [(a, y), (b, z)] leaves a as x and adds b as z. No listener is notified on this
            // path.
            if (overwrite || !states.containsKey(it.first)) {
                states[it.first] = it.second
            }
        }
        callback?.onComplete()
    }

    private fun optimisticSync(
        oldStates: List<Pair<String, State>>?,
        newStates: List<Pair<String, State>>,
        callback: SyncCallback?
    ) {
        // The map and listeners see the new states before the request starts.
        newStates.forEach { putState(it.first, it.second) }
        notifyListeners(newStates)
        syncToServer(newStates)
            .subscribe(
                SyncSuccessConsumer(callback),
                object : Consumer<Throwable> {
                    override fun accept(t: Throwable?) {
                        if (LazyLogger.LogLevel.ERROR >= LazyLogger.logLevel) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.init()
                            }
                            if (t == null) {
                                ALog.e(LazyLogger.buildTag("SyncService"), "syncStateToServer() failed")
                            } else {
                                ALog.e(LazyLogger.buildTag("SyncService"), "syncStateToServer() failed", t)
                            }
                        }
                        // Only ids listed in oldStates are put back.
                        oldStates?.forEach { putState(it.first, it.second) }
                        callback?.onError(t!!)
                    }
                }
            ).addTo(disposables)
    }

    private fun strictSync(
        oldStates: List<Pair<String, State>>?,
        newStates: List<Pair<String, State>>,
        callback: SyncCallback?
    ) {
        syncToServer(newStates)
            .subscribe(
                object : Consumer<Response> {
                    override fun accept(response: Response) {
                        // In strict mode the map changes only here, once the server has emitted a
                        // response.
                        newStates.forEach { putState(it.first, it.second) }
                        notifyListeners(resolveResponse(response, newStates))
                        if (LazyLogger.LogLevel.DEBUG >= LazyLogger.logLevel) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.init()
                            }
                            ALog.d(LazyLogger.buildTag("SyncService"), "syncStateToServer() success")
                        }
                        callback?.onComplete()
                    }
                },
                object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        // oldStates are put back before resolveError decides what listeners get.
                        oldStates?.forEach { putState(it.first, it.second) }
                        notifyListeners(resolveError(t, oldStates))
                        if (LazyLogger.LogLevel.ERROR >= LazyLogger.logLevel) {
                            if (!LazyLogger.isInitialized()) {
                                LazyLogger.init()
                            }
                            ALog.e(LazyLogger.buildTag("SyncService"), "syncStateToServer() failed", t)
                        }
                        callback?.onError(t)
                    }
                }
            ).addTo(disposables)
    }

    companion object

}
