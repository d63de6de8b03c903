package com.talrabex.common.arch.download

import com.talrabex.common.arch.playable.toAudioQuality
import com.talrabex.common.arch.widget.track.needVipDownload
import com.talrabex.common.arch.widget.track.onlyVipCanPlay
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable

/**
 * Rules on track downloads, shared by the download interceptors, the downloaded lists and the
 * download play source.
 */
object DownloadTrackUtils {

    /**
     * A track download in one of its qualities.
     */
    fun isDownloadTrack(downloadable: Downloadable): Boolean = downloadable is DownloadableTrack

    /**
     * A track download whose file is complete on disk.
     */
    fun isTrackDownloadable(downloadable: Downloadable): Boolean = downloadedTrack(downloadable)

    fun downloadedTrack(downloadable: Downloadable): Boolean =
        downloadable is DownloadableTrack && downloadable.state == DownloadState.COMPLETE

    /**
     * The track, or the chosen quality of it, may only be downloaded by a VIP.
     */
    fun requiresVip(track: DownloadableTrack): Boolean =
        track.quality.toAudioQuality()?.let { track.track.needVipDownload(it) } ?: track.track.onlyVipDownload

    /**
     * The download fetches the whole track in its quality, not a preview clip: such downloads use
     * the download quota.
     */
    fun isFullLink(track: DownloadableTrack): Boolean = !track.track.onlyVipCanPlay(track.quality)
}
