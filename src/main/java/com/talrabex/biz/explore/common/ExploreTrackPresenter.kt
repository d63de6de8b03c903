package com.talrabex.biz.explore.common

import com.talrabex.biz.explore.common.entity.TrackListEntity
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.ui.e2v.EntityController

/**
 * Holds the tracks of a list page; each change is turned into rows by ExploreTrackConverter.
 */
class ExploreTrackPresenter(private val playerQueue: PlayerController?) : EntityController<TrackListEntity>() {

    fun applyEntity(entity: TrackListEntity) {
        setEntity(entity)
    }

    fun addTracks(tracks: List<Track>) {
        val current = getEntity() ?: return
        setEntity(TrackListEntity(current.tracks + tracks, current.isHideSubtitleAlbumName))
    }
}
