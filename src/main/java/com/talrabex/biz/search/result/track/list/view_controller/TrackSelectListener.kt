/*
 * Callback that receives the Track entity a user picked.
 */
package com.talrabex.biz.search.result.track.list.view_controller

import com.talrabex.common.arch.db.entity.Track

interface TrackSelectListener {
    fun onTrackSelected(track: Track)
}
