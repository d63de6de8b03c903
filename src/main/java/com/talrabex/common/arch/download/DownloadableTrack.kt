package com.talrabex.common.arch.download

import com.ss.ttvideoengine.model.VideoInfo
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.download.BaseDownloadable
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.EventContext

/**
 * A track to download in one quality. The downloader fills downloadId, filePath and videoInfo as
 * the task starts; the track id is its identity.
 */
class DownloadableTrack(
    val track: Track,
    var quality: Quality,
    var eventContext: EventContext?
) : BaseDownloadable() {
    var downloadId: Int? = null
    var filePath: String? = null
    var videoInfo: VideoInfo? = null
    /** The decryption key of the downloaded file; the local-file player plays only a file that has one. */
    var mediaType: String? = null

    val downloadState: DownloadState
        get() = state

    val trackId: String
        get() = track.id

    val id: String
        get() = track.id

    override val downloadableId: String
        get() = track.id

    /**
     * The key of the row that keeps this download in its data source.
     */
    val tableId: String
        get() = track.id

    /**
     * Tells files of the same track in different qualities apart.
     */
    val keySuffix: String
        get() = quality.serverKey

    override fun isSameAs(other: Downloadable): Boolean = other is DownloadableTrack && other.track.id == track.id
}
