/*
 * Persists the search history as one object under a single key in the key-value store that
 * BaseKVLoader provides. Reads return an observable of a ValueHolder that wraps the deserialised
 * list. Writes and deletes subscribe at once, add the subscription to the loader's composite
 * disposable, and only log their outcome through the four consumer objects. Each of these log
 * paths checks the configured level and initialises the logger if needed before writing.
 */
package com.talrabex.biz.search.history.history_delegate.repo

import com.aldenor.android.datamanager.TaskExecutor
import com.google.gson.reflect.TypeToken
import com.talrabex.biz.search.history.history_delegate.repo.data.HistoryItemData
import com.talrabex.common.arch.kv.BaseKVLoader
import com.talrabex.common.arch.rxjava.ValueHolder
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo

class SearchHistoryLoader(scheduler : TaskExecutor) : BaseKVLoader(scheduler) {

    override fun getVersionKey(): String {
        // Combines the store name with mUid, so an mUid of 42 yields "search_history_42".
        return "${mName}_${mUid}"
    }

    override val mName: String = NAME

    /**
     * Subclassing TypeToken keeps the generic List<HistoryItemData> type at runtime, which Gson
     * needs in order to deserialise the stored elements as HistoryItemData.
     */
    private class HistoryTypeToken() : TypeToken<List<HistoryItemData>>()

    companion object {
        private const val NAME = "search_history"
        private const val TAG = "HistoryKvDataLoader"
        private const val KEY_SEARCH_HISTORY = "search_history"
    }

    fun readSearchHistory(): Observable<ValueHolder<List<HistoryItemData>>> {
        // A fresh token is made on each call; only its type is passed on for the read.
        val type = HistoryTypeToken().type
        return getObjectObservable(KEY_SEARCH_HISTORY, type)
    }

    fun writeSearchHistory(dataList: List<HistoryItemData>?) {
        // A null list writes nothing and leaves the stored history as it was; an empty list is
        // still written.
        val writeList = dataList ?: return
        // The copy is a concrete ArrayList taken at call time, so later changes to the caller's
        // list do not reach what gets stored.
        val realList = ArrayList<HistoryItemData>()
        realList.addAll(writeList)
        // The caller gets no result back; success or failure shows up only in the log.
        putObjectObservable(KEY_SEARCH_HISTORY, realList)
            .subscribe(WriteSuccessConsumer, WriteErrorConsumer)
            .addTo(mCompositeDisposable)
    }

    fun deleteSearchHistory() {
        // Removes the stored list under the same key; as with writes, the result is only logged.
        deleteObservable(KEY_SEARCH_HISTORY)
            .subscribe(DeleteSuccessConsumer, DeleteErrorConsumer)
            .addTo(mCompositeDisposable)
    }

    private object WriteSuccessConsumer: Consumer<Boolean> {

        override fun accept(o: Boolean?) {
            logWriteSuccess(o)
        }

        @JvmStatic
        private fun logWriteSuccess(b: Boolean?) {
            // Success messages are written only when logLevel compares at or below DEBUG.
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) LazyLogger.initLogger()
                ALog.d(LazyLogger.threadTag(TAG), "HistoryKVDataLoader -> writeSearchHistory success")
            }
        }
    }

    private object WriteErrorConsumer: Consumer<Throwable> {

        override fun accept(o: Throwable?) {
            logWriteError(o)
        }

        @JvmStatic
        private fun logWriteError(e: Throwable?) {
            // Failures are logged at the ERROR check; a null throwable gets the message without a
            // stack trace.
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) LazyLogger.initLogger()
                if (e == null) {
                    ALog.e(LazyLogger.threadTag(TAG), "HistoryKVDataLoader -> writeSearchHistory failed")
                } else {
                    ALog.e(LazyLogger.threadTag(TAG), "HistoryKVDataLoader -> writeSearchHistory failed", e)
                }
            }
        }
    }

    private object DeleteSuccessConsumer: Consumer<Boolean> {

        override fun accept(o: Boolean?) {
            logDeleteSuccess(o)
        }

        @JvmStatic
        private fun logDeleteSuccess(b: Boolean?) {
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) LazyLogger.initLogger()
                ALog.d(LazyLogger.threadTag(TAG), "HistoryKVDataLoader -> deleteSearchHistory success")
            }
        }
    }

    private object DeleteErrorConsumer: Consumer<Throwable> {

        override fun accept(o: Throwable?) {
            logDeleteError(o)
        }

        @JvmStatic
        private fun logDeleteError(e:Throwable?) {
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) LazyLogger.initLogger()
                if (e == null) {
                    ALog.e(LazyLogger.threadTag(TAG), "HistoryKVDataLoader -> deleteSearchHistory failed")
                } else {
                    ALog.e(LazyLogger.threadTag(TAG), "HistoryKVDataLoader -> deleteSearchHistory failed", e)
                }
            }
        }
    }
}
