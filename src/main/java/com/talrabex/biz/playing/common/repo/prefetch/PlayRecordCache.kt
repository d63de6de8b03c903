/*
 * Records how long each playable has been played while the current source is a recommended queue,
 * and turns the player queue into a list of play reports. A queue observer registered at
 * construction adds progress values into a shared counter and stores the playing item's record in
 * a map keyed by playable id. It prunes that map whenever the source changes. recordList copies
 * the queue on subscription and merges it with the stored records, and onDisposed must run to
 * unregister the observer.
 */
package com.talrabex.biz.playing.common.repo.prefetch

import android.util.ArrayMap
import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.net.PlayedTrackReport
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.ext.subscribeOnPlayer
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.api.PlayQueueObserver
import com.talrabex.common.player.queue.api.PlayerController
import io.reactivex.Observable
import java.util.ArrayList

class PlayRecordCache(private val mPlayerController: PlayerController) : BaseRepository(), UserPlugin {

    /**
     * Running sum of progress values for the current playable, set back to 0 whenever a playable
     * is added.
     */
    private var playedMills: Int = 0

    private val entries: ArrayMap<String?, PlayedTrackReport?> = ArrayMap()

    private val listener = object : PlayQueueObserver {

        override fun onSourceChanged(source: PlaySource, isReuse: Boolean) = updateEntries(source, isReuse)

        override fun onPlayableProgressUpdated(playable: IPlayable, l: Long) = accumulatePlayed(playable, l)

        override fun onPlayableAdded(playable: IPlayable?) = resetPlayedMills(playable)
    }

    init {
        mPlayerController.setPlaybackListener(listener)
    }

    val recordList: Observable<List<PlayedTrackReport>>
        get() {
            // defer reads the queue when subscribed, not when the getter is called.
            return Observable.defer { buildSnapshot() }
                .subscribeOnPlayer(mPlayerController)
                .map { toRecordList(it) }
        }

    private fun buildSnapshot(): Observable<Triple<ArrayList<IPlayable>, ArrayList<IPlayable>, IPlayable?>> {
        val nextPlayables = ArrayList(mPlayerController.getNextPlayables())
        val currentPlayable = mPlayerController.getCurrentPlayable()
        val previousPlayables = ArrayList(mPlayerController.getPreviousPlayables())
        return Observable.just(Triple(nextPlayables, previousPlayables, currentPlayable))
    }

    private fun toRecordList(triple: Triple<ArrayList<IPlayable>, ArrayList<IPlayable>, IPlayable?>): List<PlayedTrackReport> {
        if (isRecommendQueue().not()) return emptyList()
        val (nextPlayables, previousPlayables, currentPlayable) = triple
        // Without a current playable there is nothing to report.
        if (nextPlayables == null || previousPlayables == null || currentPlayable == null) return emptyList()
        // All previous tracks, then the current one, then upcoming ones up to the report limit
        val container = mutableListOf<PlayedTrackReport>()
        previousPlayables.reversed().forEach { container += getOrCreateRecord(it) }
        container += getOrCreateRecord(currentPlayable)
        // Only the upcoming part is capped. With 25 previous tracks the list holds 26, so 4
        // upcoming ones are added. With 40 previous tracks the count goes negative and is raised
        // to 0, so the result keeps all 41 entries.
        nextPlayables.reversed().take((MAX_REPORT_TRACKS - container.size).coerceAtLeast(0)).forEach { container += getOrCreateRecord(it) }
        return container
    }

    private fun isRecommendQueue(): Boolean = (mPlayerController.getPlaySource() as? BasePlaySource)?.isRecommendQueue() ?: false

    /**
     * Records not yet in entries are built with index -1 and are not stored, so they carry no
     * played time.
     */
    private fun getOrCreateRecord(playable: IPlayable): PlayedTrackReport = entries[playable.playableId] ?: newRecord(playable, -1)

    private fun newRecord(playable: IPlayable, index: Int): PlayedTrackReport = PlayedTrackReport(index, playable.playableId.orEmpty(), playable.playDuration)

    private fun resetPlayedMills(playable: IPlayable?) {
        playedMills = 0
    }

    private fun accumulatePlayed(playable: IPlayable, position: Long) {
        if (isRecommendQueue().not()) return
        playedMills += position.toInt()
        val record = getOrCreateRecord(playable)
        // Storing the record here lets later reports and updateEntries find its played time.
        entries[playable.playableId] = record
        if (playedMills != 0) {
            record.playedMills = playedMills
        }
    }

    // Keeps only the current playable's record, unless the source change is forced
    private fun updateEntries(source: PlaySource, force: Boolean) {
        if (isRecommendQueue().not()) {
            entries.clear()
            return
        }
        val currentPlayable = mPlayerController.getCurrentPlayable()
        val currentRecord = entries[currentPlayable?.playableId]
        entries.clear()
        // isReuse arrives here as force: a reused source clears every record, while a new source
        // keeps the record of the playable now on.
        if (force.not()) {
            entries[currentPlayable?.playableId] = currentRecord
        }
    }

    override fun onDisposed() {
        mPlayerController.removePlaybackListener(listener)
        super.onDisposed()
    }

    companion object {
        private const val MAX_REPORT_TRACKS = 30
    }
}
