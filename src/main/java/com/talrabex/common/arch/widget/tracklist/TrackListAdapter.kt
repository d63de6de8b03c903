/*
 * Holds a list of tracks as the EntityController entity and asks for a redraw whenever the
 * download service or the play queue reports an addition. Both listeners are attached in
 * setScheduler and detached in dispose, so updates flow only between those two calls. A null play
 * queue leaves downloads as the only trigger.
 */
package com.talrabex.common.arch.widget.tracklist

import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.download.DownloadListener
import com.talrabex.common.download.DownloadService
import com.talrabex.common.download.Downloadable
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.ui.e2v.EntityController
import com.talrabex.common.ui.e2v.Scheduler

/**
 * The tracks of a list page. A new playing track or a download change converts the rows again, so
 * the playing mark and the downloaded mark follow the player and the downloads.
 */
class TrackListAdapter(
    private val downloadManager: DownloadService,
    private val playQueue: PlayerController?
) : EntityController<List<Track>>() {

    private val playQueueListener = object : PlayQueueObserver {
        override fun onPlayableAdded(playable: IPlayable?) {
            scheduleUpdate()
        }
    }

    private val downloadListener = object : DownloadListener {
        override fun onDownloadablesAdded(downloadable: List<Downloadable>) {
            scheduleUpdate()
        }
    }

    /**
     * The listeners are added only after the base class has taken the scheduler.
     */
    override fun setScheduler(scheduler: Scheduler) {
        super.setScheduler(scheduler)
        downloadManager.addListener(downloadListener)
        playQueue?.setPlaybackListener(playQueueListener)
    }

    fun setTracks(tracks: List<Track>) {
        setEntity(tracks)
    }

    fun removeTracks(tracks: List<Track>) {
        // Drops every occurrence of each given track, compared by equals, and treats a null entity
        // as empty: [a, b, a] minus {a} gives [b].
        setEntity(getEntity().orEmpty() - tracks.toSet())
    }

    override fun dispose() {
        super.dispose()
        downloadManager.removeListener(downloadListener)
        playQueue?.removePlaybackListener(playQueueListener)
    }
}
