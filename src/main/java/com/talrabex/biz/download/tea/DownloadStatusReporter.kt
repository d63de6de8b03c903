/*
 * Logs a download_status event for each newly added track that is already complete or failed.
 * onDownloadablesAdded walks the list. handleDownloadState keeps only DownloadableTrack items and
 * picks success or failed from their state. sendStatusEvent builds the event and sends it through
 * the logger of the track's event context.
 */
package com.talrabex.biz.download.tea

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.download.DownloadListener
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.tea.logger.getLogger

/**
 * Sends a download_status event for tracks whose download completed or failed.
 */
class DownloadStatusReporter : DownloadListener {

    override fun onDownloadablesAdded(downloadables: List<Downloadable>) {
        // When PatchProxy reports the call as supported, the method returns without running its
        // body; every method in these files opens with this check.
        if (PatchProxy.proxy(arrayOf(downloadables), this, quickRedirect, false, 1462).isSupported) return
        for (downloadable in downloadables) {
            handleDownloadState(downloadable)
        }
    }

    private fun handleDownloadState(downloadable: Downloadable) {
        if (PatchProxy.proxy(arrayOf(downloadable), this, quickRedirect, false, 1463).isSupported) return
        if (downloadable !is DownloadableTrack) return
        // Any state other than COMPLETE or FAILED, such as one still in progress, sends no event.
        when (downloadable.state) {
            DownloadState.COMPLETE -> sendStatusEvent(downloadable, DownloadStatusEvent.STATUS_SUCCESS)
            DownloadState.FAILED -> sendStatusEvent(downloadable, DownloadStatusEvent.STATUS_FAILED)
            else -> {}
        }
    }

    private fun sendStatusEvent(track: DownloadableTrack, status: String) {
        if (PatchProxy.proxy(arrayOf(track, status), this, quickRedirect, false, 1461).isSupported) return
        // No event is sent when the track has no event context or the context yields no logger.
        // Only quality and status are filled in; the group and entitlement fields stay null.
        val logger = track.eventContext?.getLogger()
        if (logger != null) {
            logger.logEvent(DownloadStatusEvent().apply {
                trackQuality = track.quality
                this.status = status
            })
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
