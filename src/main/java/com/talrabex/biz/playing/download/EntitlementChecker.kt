/*
 * Blocks a track download unless the entitlement manager returns a subscription with at least one
 * report action item. Every failure is delivered as a Completable error, not thrown.
 */
package com.talrabex.biz.playing.download

import com.talrabex.biz.entitlement.EntitlementServices
import com.talrabex.biz.playing.download.error.TrackQuotaNotEnoughError
import com.talrabex.common.arch.download.DownloadableTrack
import io.reactivex.Completable

class EntitlementChecker : TrackDownloader.Interceptor {
    private val entitlementCenter by lazy {
        EntitlementServices.getEntitlementManager()
    }

    override fun onInterceptDownload(downloadable: DownloadableTrack): Completable {
        return checkQuota(downloadable)
    }

    /*===============================================
     *  权益（天花板）
     * =============================================*/
    private fun checkQuota(downloadable: DownloadableTrack): Completable {
        // Copied to a local because a lazy-delegated property cannot be smart-cast after the null
        // check.
        val entitlementCenter = this.entitlementCenter
        if (entitlementCenter != null) {
            return entitlementCenter.fetchSubscription(downloadable)
                .flatMapCompletable {
                    // A null list and an empty list both count as no quota left, which yields
                    // TrackQuotaNotEnoughError.
                    if (it.reportActionItems.isNullOrEmpty()) {
                        Completable.error(TrackQuotaNotEnoughError())
                    } else {
                        Completable.complete()
                    }
                }
        } else {
            // If there is no entitlement manager, the download fails as well.
            return Completable.error(IllegalStateException("EntitlementCenter can not be null"))
        }
    }
}
