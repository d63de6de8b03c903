/*
 * Keeps tracking events in key-value storage, with the event name as the key and the JSONObject as
 * the value, and serves them as an EventRepo. Reading is lazy: getAllCachedEvents returns the
 * loader's map observable wrapped in ValueHolder. Writing, deleting one event and clearing all
 * each start a storage observable at once and return without waiting. Each of those logs success
 * at INFO or failure at ERROR and parks its subscription in mCompositeDisposable. Callers
 * therefore get no completion signal, and a failed write only shows up in the log. getVersionKey
 * and mName come from the BaseKVLoader contract.
 */
package com.talrabex.common.arch.tea.cache

import com.aldenor.android.datamanager.TaskExecutor
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.kv.BaseKVLoader
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.cache.EventRepo
import com.talrabex.common.tea.wrapper.ValueHolder
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.rxkotlin.addTo
import org.json.JSONObject

class CachedTeaLoggerDataLoader(scheduler: TaskExecutor): BaseKVLoader(scheduler), EventRepo {

    companion object {
        private const val NAME = "CachedTeaLoggerDataLoader"
        /**
         * TAG is the same string as NAME, so log lines are tagged with the store's name.
         */
        private const val TAG = NAME

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Used as the prefix of the version key below.
     */
    override val mName = NAME

    override fun getVersionKey(): String {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16640)
        if (result.isSupported) {
            return result.result as String
        }
        // The key joins the name and mUid with an underscore. For example, a mUid of 42 gives
        // CachedTeaLoggerDataLoader_42, so the key changes whenever mUid does.
        return "${mName}_${mUid}"
    }

    override fun getAllCachedEvents(): Observable<ValueHolder<Map<String, Any>>> {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16641)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as Observable<ValueHolder<Map<String, Any>>>
            }
            // Each emission of the stored map is rewrapped in a new ValueHolder carrying the same
            // value; with no storage yet the map is empty.
            @Suppress("UNCHECKED_CAST")
            return getAllObservable().map { ValueHolder((it.value ?: emptyMap<String, Any>()) as Map<String, Any>) }
        }

    override fun writeEvent(eventName: String, event: JSONObject) {
        if (PatchProxy.proxy(arrayOf(eventName, event), this, changeQuickRedirect, false, 16642).isSupported) {
            return
        }
        // subscribe starts the write straight away. The success and error callbacks are the only
        // places the outcome is seen.
        val disposable = putObjectObservable(eventName, event)
                .subscribe({
                    // The message is built and logged only when LazyLogger's level admits INFO.
                    // LazyLogger is initialized first if it has not been, before threadTag is
                    // asked for a tag.
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.threadTag(TAG), "$TAG -> writeEvent success eventName: $eventName, event: $event")
                    }
                }, {
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        // With a throwable, it is passed to ALog.e so the stack trace is logged.
                        // Without one, only the event name and content are logged.
                        if (it == null) {
                            ALog.e(LazyLogger.threadTag(TAG), "$TAG -> writeEvent failed eventName: $eventName, event: $event")
                        } else {
                            ALog.e(LazyLogger.threadTag(TAG), "$TAG -> writeEvent failed eventName: $eventName, event: $event", it)
                        }
                    }
                })

        // Adding the subscription to mCompositeDisposable keeps it tracked so it can be disposed
        // together with the loader's other subscriptions.
        disposable.addTo(mCompositeDisposable)
    }

    override fun deleteEvent(eventName: String) {
        if (PatchProxy.proxy(arrayOf(eventName), this, changeQuickRedirect, false, 16639).isSupported) {
            return
        }
        // Same fire-and-forget pattern as writeEvent, removing only the entry stored under
        // eventName.
        val disposable = deleteObservable(eventName)
                .subscribe({
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.threadTag(TAG), "$TAG -> deleteEvent success eventName: $eventName")
                    }
                }, {
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        if (it == null) {
                            ALog.e(LazyLogger.threadTag(TAG), "$TAG -> deleteEvent failed eventName: $eventName")
                        } else {
                            ALog.e(LazyLogger.threadTag(TAG), "$TAG -> deleteEvent failed eventName: $eventName", it)
                        }
                    }
                })

        disposable.addTo(mCompositeDisposable)
    }

    override fun deleteAllEvents() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 16643).isSupported) {
            return
        }
        // Clears every stored entry, not just events written by this instance. The outcome is
        // reported only through the log.
        val disposable = clearStorageObservable()
                .subscribe({
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.INFO) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.i(LazyLogger.threadTag(TAG), "$TAG -> deleteAllEvents success")
                    }
                }, {
                    if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        if (it == null) {
                            ALog.e(LazyLogger.threadTag(TAG), "$TAG -> deleteAllEvents failed")
                        } else {
                            ALog.e(LazyLogger.threadTag(TAG), "$TAG -> deleteAllEvents failed", it)
                        }
                    }
                })

        // Tracked like the other storage subscriptions so it can be disposed with them.
        disposable.addTo(mCompositeDisposable)
    }
}
