/*
 * Fetches suggestions for the current query from a repository plugin and publishes each result as
 * a SugEntity. Setting the scheduler triggers the first request, and each updateQuery call
 * replaces the query and requests again. Any request still running is disposed first, so only the
 * latest subscription can set the entity. Requests are skipped when the privacy checks deny them,
 * and failures are only logged. reset publishes an empty entity that keeps the event context.
 */
package com.talrabex.biz.search.sug.list.presenter

import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.biz.search.sug.SugQueryHandler
import com.talrabex.biz.search.sug.list.data.SugEntity
import com.talrabex.biz.search.sug.list.net.data.SugScene
import com.talrabex.biz.search.sug.list.repo.SugRepository
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.EntityController
import com.talrabex.common.ui.e2v.Scheduler
import com.ss.android.agilelogger.ALog
import io.reactivex.disposables.Disposable
import java.util.UUID

class SugEntityController(
    private var mQuery: String,
    private var mEventContext: EventContext?
) : EntityController<SugEntity>(), SugQueryHandler {

    private var disposable: Disposable? = null
    /**
     * May be null, in which case no request is ever made.
     */
    private val sugRepository: SugRepository? = UserPluginStore.getPlugin(SugRepository::class.java)

    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        requestSug()
    }

    override fun reset() {
        setEntity(SugEntity("", null, "", null, mEventContext))
    }

    override fun updateQuery(query: String) {
        this.mQuery = query
        requestSug()
    }

    // Suggestions are not requested in basic mode or when personal recommendation is off
    private fun isPrivacyDenied(): Boolean {
        return PrivacyServiceProvider.getPrivacyService()?.checkBasicMode(false) == true ||
            PrivacyServiceProvider.getPrivacyService()?.getPersonalRecommendStatus() == 0
    }

    private fun requestSug() {
        if (isPrivacyDenied()) {
            return
        }
        // Disposing the previous subscription keeps a slower, older response from overwriting the
        // entity for a newer query.
        sugRepository?.let { repository ->
            disposable?.dispose()
            // Captured so the entity records the query this request was made with, even if mQuery
            // changes before the response arrives.
            val query = this.mQuery
            // A fresh random id per request, stored in the entity as its sugSearchId.
            val testToken = UUID.randomUUID().toString()
            disposable = repository.fetchSugResponse(query, SugScene.MAIN, testToken)
                .subscribe({ response ->
                    val entity = SugEntity(query, response.sugs, testToken, response.statusInfo, mEventContext)
                    setEntity(entity)
                }, { t: Throwable? ->
                    val logger = LazyLogger
                    if (logger.logLevel <= LazyLogger.LogLevel.ERROR) {
                        // The logger is initialized on first use, before its tag is read.
                        if (!logger.isInitialized()) {
                            logger.initialize()
                        }
                        if (t == null) {
                            ALog.e(
                                logger.tag("SugEntityController"),
                                "SugEntityController -> updateSug error query: $mQuery"
                            )
                        } else {
                            ALog.e(
                                logger.tag("SugEntityController"),
                                "SugEntityController -> updateSug error query: $mQuery",
                                t
                            )
                        }
                    }
                })
        }
    }

    override fun dispose() {
        // Cancels any pending request before the base controller is disposed.
        disposable?.dispose()
        super.dispose()
    }
}
