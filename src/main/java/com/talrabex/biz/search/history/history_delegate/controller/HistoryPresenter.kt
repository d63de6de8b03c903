/*
 * Loads the search history from the repository plugin and publishes it as this controller's
 * entity. setScheduler is the entry point: it registers RepoListener with the repository and runs
 * the first load. After that, each change the repository reports runs loadHistory again through
 * the companion's reloadHistory. Each load subscribes on the io scheduler, wraps the list in
 * HistoryListData for setEntity, and logs failures; its subscription goes into the base class's
 * composite disposable. dispose unregisters the listener before the base class tears down.
 */
package com.talrabex.biz.search.history.history_delegate.controller

import com.talrabex.biz.search.history.history_delegate.data.HistoryListData
import com.talrabex.biz.search.history.history_delegate.repo.HistoryChangeListener
import com.talrabex.biz.search.history.history_delegate.repo.SearchHistoryRepository
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.ui.e2v.EntityController
import com.talrabex.common.ui.e2v.Scheduler
import com.ss.android.agilelogger.ALog
import io.reactivex.functions.Consumer
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

class HistoryPresenter : EntityController<HistoryListData>() {

    /**
     * This is nullable: when no SearchHistoryRepository plugin is present, every repository call
     * below is skipped and no entity is ever set.
     */
    private val repository = UserPluginStore.getPlugin(SearchHistoryRepository::class.java)

    private val repoListener = RepoListener(this)

    companion object {
        @JvmStatic
        private fun reloadHistory(presenter: HistoryPresenter) {
            presenter.loadHistory()
        }
    }

    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        // The listener is added before the first load starts, so a change reported while that load
        // runs still starts another load.
        repository?.addListener(repoListener)
        init()
    }

    private fun init() {
        loadHistory()
    }

    private fun loadHistory() {
        repository
            ?.loadHistory()
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({
                // Each emission replaces the whole entity, so when reloads overlap, whichever
                // emits last decides what is shown.
                setEntity(HistoryListData(it))
            }, UpdateErrorConsumer)
            ?.let {
                it.addTo(getCompositeDisposable())
            }
    }

    override fun dispose() {
        // Removing the listener first means a change arriving during the base teardown cannot
        // start a new load.
        repository?.removeListener(repoListener)
        super.dispose()
    }

    private object UpdateErrorConsumer: Consumer<Throwable> {

        override fun accept(e: Throwable?) {
            logUpdateError(e)
        }

        @JvmStatic
        private fun logUpdateError(e: Throwable?) {
            // Nothing is logged unless the configured level admits errors, and the logger is
            // initialised lazily on first use. A null throwable logs the same message without a
            // stack trace.
            if (LazyLogger.logLevel <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) LazyLogger.initLogger()
                if (e == null) {
                    ALog.e(LazyLogger.threadTag("HistoryEntityController"), "HistoryEntityController -> updateHistoryDataList erro")
                } else {
                    ALog.e(LazyLogger.threadTag("HistoryEntityController"), "HistoryEntityController -> updateHistoryDataList erro", e)
                }
            }
        }
    }

    // Reloads the history whenever the repository reports a change.
    private class RepoListener(private val presenter: HistoryPresenter): HistoryChangeListener {
        
        override fun onChanged() {
            HistoryPresenter.reloadHistory(presenter)
        }
    }
}
