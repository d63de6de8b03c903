/*
 * Works out, off the main thread, which audio qualities a set of tracks offers and how large a
 * download at each would be, then enqueues the tracks at the quality the user picks. setTracks
 * stores the list and starts loading. The load gathers distinct qualities from each track's bit
 * rates, builds one item per quality with the summed size and a VIP flag, and publishes the items
 * and the load state as live data. selectQuality uses the stored list, so it does nothing until
 * setTracks has received a non-null list.
 */
package com.talrabex.biz.download.quality

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.entitlement.EntitlementServices.getEntitlementManager
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.toLoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.playable.toAudioQuality
import com.talrabex.common.arch.playable.toQuality
import com.talrabex.common.arch.widget.track.getQualitySize
import com.talrabex.common.arch.widget.track.getSuitableAudioQuality
import com.talrabex.common.arch.widget.track.needVipDownload
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadService
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.quality.Quality
import com.ss.android.agilelogger.ALog
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable

class QualityViewModel : BaseViewModel() {

    companion object {
        /**
         * Used by the sorted set in collectAvailableQualities, where it both ranks the qualities
         * and treats any that compare equal as duplicates.
         */
        private val QualityComparator = Comparator { o1: Quality, o2: Quality ->
            Quality.compare(o1, o2)
        }
    }

    private val downloader: DownloadService by lazy {
        DownloadManager
    }

    val qualities = MainThreadLiveData<List<QualityItem>>()

    val loadState = MainThreadLiveData<LoadState>()

    private var tracks: List<Track>? = null

    /**
     * A null list is ignored, so earlier tracks and items stay in place.
     */
    fun setTracks(trackList: List<Track>?) {
        if (trackList != null) {
            tracks = trackList
            loadQualities(trackList)
        }
    }

    private fun loadQualities(trackList: List<Track>) {
        // Set on the calling thread before the work moves to the io scheduler. No observeOn
        // follows, so the result and error callbacks also run on that scheduler.
        loadState.value = LoadState.loading()
        Observable.just(trackList)
            .subscribeOn(Schedulers.io())
            .map {
                buildQualityItems(trackList)
            }
            .subscribe(
                {
                    qualities.value = it
                    loadState.value = LoadState.success()
                }, {
                    // On failure the state comes from the error, and logging happens only when the
                    // log level allows errors, initializing the logger first if needed.
                    loadState.value = it.toLoadState()
                    if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                        if (!LazyLogger.isInitialized()) {
                            LazyLogger.initialize()
                        }
                        ALog.e(LazyLogger.buildTag("QualityViewModel"), "calculate audio quality info failed!", it)
                    }
                }
            ).addTo(this)
    }

    private fun buildQualityItems(trackList: List<Track>): List<QualityItem> {
        return collectAvailableQualities(trackList).map {
            buildQualityItem(trackList, it)
        }
    }

    private fun buildQualityItem(trackList: List<Track>, quality: AudioQuality): QualityItem {
        var sumCount = 0L
        var anyVip = false
        // Read once per quality; a missing entitlement manager counts as not VIP.
        val isVip = getEntitlementManager()?.run { isVip() } ?: false

        trackList.forEach { track ->
            val qualitySize = track.getQualitySize(quality, isVip)
            sumCount += qualitySize
            // One track needing VIP marks the whole item; after that the check is skipped for the
            // remaining tracks.
            if (!anyVip && track.needVipDownload(quality)) {
                anyVip = true
            }
        }

        // For example, tracks of 3, 4 and 5 MB at this quality yield one item showing 12 MB.
        return quality.toHolderData(sumCount, anyVip)
    }

    fun selectQuality(quality: AudioQuality) {
        tracks?.let {tracks ->
            val downloadTracks = tracks.mapNotNull {
                toDownloadTrack(it, quality)
            }
            downloader.enqueue(downloadTracks)
        }
    }

    private fun toDownloadTrack(track: Track, targetQuality: AudioQuality): DownloadableTrack? {
        val isVip = getEntitlementManager()?.run { isVip() } ?: false
        // Each track gets the quality that getSuitableAudioQuality picks for the target, which may
        // differ from the one selected.
        val suitQuality = track.getSuitableAudioQuality(targetQuality, isVip)
        val eventContext = track.eventContext
        return if (suitQuality != null && eventContext != null) {
            DownloadableTrack(track, suitQuality.toQuality(isVip), eventContext)
        } else {
            // Tracks with no suitable quality or no event context are reported and dropped, so
            // fewer tracks than given may be enqueued.
            ApmReporter.reportException(IllegalStateException("suitQuality: $suitQuality, eventContext: $eventContext"))
            null
        }
    }

    private fun collectAvailableQualities(tracks: List<Track>): List<AudioQuality> {
        // Flattens every track's bit rates, drops null or unknown server keys, dedupes and sorts
        // through the comparator, drops qualities with no AudioQuality match, then reverses the
        // comparator's order.
        return tracks
            .flatMap {
                it.bitRates
            }
            .mapNotNull {
                val quality = it.quality
                quality?.let { Quality.fromServerKey(it) }
            }
            .toSortedSet(QualityComparator)
            .mapNotNull {
                it.toAudioQuality()
            }
            .reversed()
    }
}
