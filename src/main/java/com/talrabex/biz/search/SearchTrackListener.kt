/*
 * Single-method callback that SearchBinder.dispatchTrack passes a chosen Track to.
 */
package com.talrabex.biz.search

import com.talrabex.common.arch.db.entity.Track

fun interface SearchTrackListener {
    fun onTrackSelected(track: Track)
}
