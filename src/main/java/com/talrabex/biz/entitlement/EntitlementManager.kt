/*
 * Wraps an entitlement repository fetched lazily from UserPluginStore, turning its subscription
 * info into UserSubscription streams and working out download quotas for lists of tracks.
 * Repo-backed calls fall back to an error Observable, or to false, null or true, when the plugin
 * lookup gives null. For VIP users, quota queries are split into batches of 50, and each batch's
 * tracks are sorted into whitelist and blocklist. The batches are then zipped into one
 * ReportQuota. Callbacks given to addOnReadyCallback wait until a notification passes through
 * observeEntitlementState, and then they run.
 */
package com.talrabex.biz.entitlement

import com.bytedance.common.utility.NetworkUtils
import com.talrabex.biz.entitlement.api.EntitlementApi
import com.talrabex.biz.entitlement.bean.TrackBrief
import com.talrabex.biz.entitlement.convert.toQualityLabel
import com.talrabex.biz.entitlement.convert.toUserSubscription
import com.talrabex.biz.entitlement.entity.ReportActionItem
import com.talrabex.biz.entitlement.entity.ReportQuota
import com.talrabex.biz.entitlement.entity.ReportQuotaResult
import com.talrabex.biz.entitlement.entity.UserSubscription
import com.talrabex.biz.entitlement.listener.CompositeEntitlementListener
import com.talrabex.biz.entitlement.listener.EntitlementListener
import com.talrabex.biz.entitlement.repo.EntitlementRepo
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.widget.track.needVipDownload
import com.talrabex.common.arch.playable.toAudioQuality
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.chunked
import com.ss.android.agilelogger.ALog
import io.reactivex.Observable

class EntitlementManager : IEntitlementManager {

    companion object

    private var ready = false

    /**
     * Resolved once on first use; if the plugin lookup gives null, every later access also sees
     * null.
     */
    private val mEntitlementRepo: EntitlementRepo? by lazy {
        UserPluginStore.getPlugin(EntitlementRepo::class.java)
    }

    private val pendingActions = mutableListOf<() -> Unit>()

    override fun observeEntitlementState(): Observable<UserSubscription> {
        return mEntitlementRepo?.run {
            observeSubsInfo()
                    .map { it.toUserSubscription() }
                    .doOnEach {
                        // Flush the callbacks queued until entitlement data has loaded
                        runPendingActions()
                    }
        } ?: Observable.error(Throwable("mEntitlementRepo is null!"))
    }

    override fun observeIsVip(): Observable<Boolean> {
        return observeSubscriptionChanges()
                .map {
                    it.isVip
                }
    }

    override fun isVip(): Boolean {
        return mEntitlementRepo?.isSubsValid() ?: false
    }

    override fun observeSubscriptionChanges(): Observable<UserSubscription> =
            mEntitlementRepo?.run {
                // The result of NetworkUtils.b picks the source: observeAll when true,
                // observeRefresh otherwise.
                if (NetworkUtils.b(AppContext.application)) {
                    observeAll().map { it.toUserSubscription() }
                } else {
                    this.observeRefresh().map { it.toUserSubscription() }
                }
            } ?: Observable.error(Throwable("mEntitlementRepo is null!"))

    override
    fun getCurrentSubscription(): UserSubscription? = mEntitlementRepo?.getSubsInfo()?.toUserSubscription()

    override fun fetchEntitlements(trackDownloadableList: List<DownloadableTrack>): Observable<ReportQuota> =
            if (trackDownloadableList.isEmpty())
                Observable.error(Throwable("queryDownloadQuota failed, trackId list cannot be empty!!"))
            else if (!isVip()) {
                Observable.just(ReportQuota().apply {
                    trackDownloadableList.forEach {
                        // If the quality converts, needVipDownload decides; if it converts to
                        // null, the track's onlyVipDownload flag decides instead. Every track
                        // lands in exactly one of the two lists and always in trackOriginList.
                        if (it.quality.toAudioQuality()?.let { q -> it.track.needVipDownload(q) } ?: it.track.onlyVipDownload) {
                            trackBlocklist += it.trackId
                        } else {
                            trackWhitelist += it.trackId
                        }
                        trackOriginList += it.trackId
                    }
                    // Non-VIP users get no quota at all, so all three counts are zero.
                    needQuota = 0
                    originQuota = 0
                    remainQuota = 0
                })
            } else {
                // Query in batches of 50 tracks and merge the results
                Observable.zip(trackDownloadableList.chunked(50).map {
                    queryDownloadQuotaBatch(it)
                }) {
                    ReportQuota().apply {
                        it.forEach { quota ->
                            if (quota is ReportQuota) {
                                needQuota += quota.needQuota
                                trackOriginList += quota.trackOriginList
                                trackWhitelist += quota.trackWhitelist
                                trackBlocklist += quota.trackBlocklist
                            }
                        }
                        // originQuota comes from the first batch alone, while needQuota is summed
                        // across batches. remainQuota is clamped at zero; for example, origin 10
                        // with needs 4 and 9 gives 13 needed and 0 remaining.
                        originQuota = (it.first() as? ReportQuota)?.originQuota ?: 0
                        remainQuota = (originQuota - needQuota).coerceAtLeast(0L)
                    }.also { quota ->
                        val logger = LazyLogger
                        // Logging only happens at DEBUG level or lower, and the logger is
                        // initialised before its tag is requested.
                        if (logger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                            if (!logger.isInitialized()) {
                                logger.init()
                            }
                            ALog.d(logger.getTag("EntitlementCenter"), "queryDownloadQuota: $quota")
                        }
                    }
                }
            }

    private fun queryDownloadQuotaBatch(trackDownloadableList: List<DownloadableTrack>): Observable<ReportQuota> {
        return mEntitlementRepo?.run {
            fetchDownloadEntitlements(EntitlementApi.TrackBriefsParam(trackDownloadableList.map {
                TrackBrief(it.trackId, it.quality.toAudioQuality().toQualityLabel())
            })).map {
                // Quota is handed out in response order. Example: with 2 remaining and three
                // tracks needing quota, the first two are whitelisted and the third is
                // blocklisted, giving needQuota 3 and remainQuota 0. Tracks that need no quota are
                // always whitelisted and use none.
                var remainingQuota = it.remainingDownloadQuota
                var needQuota = 0L
                ReportQuota().apply {
                    originQuota = remainingQuota
                    // When the response has no entitlement list, all lists stay empty, needQuota
                    // is 0 and remainQuota equals originQuota.
                    it.trackDownloadEntitlements?.run {
                        forEach {
                            if (!it.needDownloadQuota) {
                                trackWhitelist += it.trackId
                            } else {
                                needQuota += 1
                                if (remainingQuota > 0) {
                                    trackWhitelist += it.trackId
                                    remainingQuota -= 1
                                } else {
                                    trackBlocklist += it.trackId
                                }
                            }
                            trackOriginList += it.trackId
                        }
                    }
                    remainQuota = remainingQuota
                    this.needQuota = needQuota
                }
            }
        } ?: Observable.error(Throwable("mEntitlementRepo is null!"))
    }

    fun reportDownloadTracks(trackDownloadableList: List<DownloadableTrack>): Observable<ReportQuotaResult> {
        return mEntitlementRepo?.run {
            val param = EntitlementApi.ActionParam(
                    "download",
                    "track",
                    trackDownloadableList.map {
                        ReportActionItem(it.trackId, it.quality.toAudioQuality().toQualityLabel())
                    })
            // Results with a null actionItem are dropped; a null reportResults passes null into
            // ReportQuotaResult.
            reportAction(param).map {
                ReportQuotaResult(it.reportResults
                        ?.mapNotNull { it.actionItem })
            }
        } ?: Observable.error(Throwable("mEntitlementRepo is null!"))
    }

    /**
     * Reports the single track as a download action through the same path as a list.
     */
    override fun fetchSubscription(track: DownloadableTrack): Observable<ReportQuotaResult> =
            reportDownloadTracks(listOf(track))

    /**
     * Without a repo, this emits true.
     */
    override fun observeRefreshing(): Observable<Boolean> = mEntitlementRepo
            ?.observeNeedJump()
            ?: Observable.just(true)

    override fun refresh() {
        mEntitlementRepo?.clear()
    }

    override fun addListener(listener: EntitlementListener) {
        CompositeEntitlementListener.addListener(listener)
    }

    override fun removeListener(listener: EntitlementListener) {
        CompositeEntitlementListener.removeListener(listener)
    }

    @Synchronized
    private fun runPendingActions() {
        // ready is set before the actions run, so an action that calls addOnReadyCallback (the
        // lock is re-entrant) runs straight away instead of changing the list mid-iteration. Later
        // notifications find the list empty.
        ready = true
        pendingActions.forEach {
            it()
        }
        pendingActions.clear()
    }

    @Synchronized
    override fun addOnReadyCallback(action: () -> Unit) {
        // Once ready, the action runs at once on the caller's thread while holding the lock;
        // before that it is queued.
        if (ready) {
            action()
        } else {
            pendingActions.add(action)
        }
    }
}
