/*
 * List controller for the add-track entity; refresh asks for a redraw without replacing the
 * entity.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs

import com.talrabex.biz.explore.common.entity.TrackListEntity
import com.talrabex.common.ui.e2v.EntityController

class AddTrackListController : EntityController<TrackListEntity>() {
    fun refresh() {
        scheduleUpdate()
    }
}
