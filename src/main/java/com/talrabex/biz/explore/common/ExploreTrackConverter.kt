/*
 * Builds the rows lazily: fromCallable runs the mapping on each subscription, not when convert is
 * called. Each subscription therefore reads the playing track afresh and maps the whole track list
 * again.
 */
package com.talrabex.biz.explore.common

import com.talrabex.biz.explore.common.entity.TrackListEntity
import com.talrabex.biz.explore.common.item.ExploreItem
import com.talrabex.biz.explore.common.item.TrackItem
import com.talrabex.common.arch.widget.track.toListTrackViewData
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.ui.e2v.EntityConverter
import io.reactivex.Observable

/**
 * Turns the tracks of a list page into rows, numbered from 1; the track now playing is shown selected.
 */
class ExploreTrackConverter(private val playerQueue: PlayerController?) : EntityConverter<TrackListEntity, List<ExploreItem>>() {

    override fun convert(entity: TrackListEntity): Observable<List<ExploreItem>> = Observable.fromCallable {
        // If the controller is null or nothing is playing, this is null.
        val playingId = playerQueue?.getCurrentPlayable()?.playableId
        // The row number is index + 1, so the third track gets 3. Only the track whose id equals
        // playingId is marked.
        entity.tracks.mapIndexed { index, track ->
            TrackItem(track.toListTrackViewData(track.id == playingId, index + 1, true), track)
        }
    }
}
