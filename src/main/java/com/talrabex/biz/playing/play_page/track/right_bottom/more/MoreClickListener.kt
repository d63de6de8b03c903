/*
 * Callback through which the more icon hands its tapped track to a handler.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.more

import com.talrabex.common.arch.playable.TrackPlayable

interface MoreClickListener {
    fun onMoreClick(trackPlayable: TrackPlayable)
}
