/*
 * Immutable values for one render of the share button: its count, opacity, enabled flag and target
 * track.
 */
package com.talrabex.biz.playing.play_page.track.stats.share

import com.talrabex.common.arch.playable.TrackPlayable

class ShareViewData(
    val shareCount: Int,
    val alpha: Float,
    val enabled: Boolean,
    val trackPlayable: TrackPlayable
) {
}
