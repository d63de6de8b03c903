/*
 * Callback that receives the track whose share button was clicked.
 */
package com.talrabex.biz.playing.play_page.track.stats.share

import com.talrabex.common.arch.playable.TrackPlayable

interface OnShareClickListener {
    fun onShare(trackPlayable: TrackPlayable)
}
