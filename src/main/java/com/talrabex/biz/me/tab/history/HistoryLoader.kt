/*
 * Builds history rows from Track entities: one header row first, then one track row per entity,
 * flagged when it equals the player's current track. With a controller and a non-empty list, the
 * playback state is read lazily on the player's scheduler, and trackCount is copied into the
 * header when the rows are built.
 */
package com.talrabex.biz.me.tab.history

import com.talrabex.biz.me.tab.history.model.HistoryHeaderData
import com.talrabex.biz.me.tab.history.model.HistoryTrackData
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.widget.track2.TrackListBase
import com.talrabex.common.arch.widget.track.toHistoryViewData
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.ext.getScheduler
import com.talrabex.common.player.ext.isPlaying
import com.talrabex.common.player.queue.api.PlayerController
import io.reactivex.Observable

class HistoryLoader(
    private val controller: PlayerController?,
    private val mPlaySource: PlaySource
) : TrackListBase<HistoryItem>() {

    var trackCount = 0

    override fun convert(entity: List<Track>): Observable<List<HistoryItem>> {
        return loadHolders(entity)
    }

    fun loadHolders(entity: List<Track>): Observable<List<HistoryItem>> {
        // Without a controller, rows are built at once with the header not playing and no track
        // flagged as current.
        val player = controller ?: return Observable.just(createHolderData(entity, false, null))
        if (entity.isEmpty()) {
            // An empty list still yields a lone header, so every path returns the header first.
            val emptyHeader = HistoryHeaderData(false, trackCount)
            return Observable.just(listOf(emptyHeader))
        }

        // The player state is read on subscription, on the scheduler that getScheduler returns for
        // this player.
        return Observable.fromCallable {
            val isCurPlaySong = mPlaySource.isPlaying(player)
            val currentTrack = (player.getCurrentPlayable() as? TrackPlayable)?.track

            createHolderData(entity, isCurPlaySong, currentTrack)
        }.subscribeOn(player.getScheduler())

    }

    private fun createHolderData(
        list: List<Track>,
        isCurPlaySong: Boolean,
        currentTrack: Track?,
    ): List<HistoryItem> {
        val holderList = mutableListOf<HistoryItem>()
        val header = HistoryHeaderData(isCurPlaySong, trackCount)
        holderList.add(header)
        list.forEach { item ->
            val trackDTO = item.toHistoryViewData(currentTrack == item)
            val holder = HistoryTrackData(trackDTO, item)
            holderList.add(holder)
        }
        return holderList
    }
}
