/*
 * Carries the input for one bind: the count to show, the button's alpha and enabled state, and the
 * track sent on click.
 */
package com.talrabex.biz.playing.play_page.track.stats.comment

import com.talrabex.common.arch.playable.TrackPlayable

internal class CommentViewData(val commentCount: Int,
                               val alpha: Float,
                               val enable: Boolean,
                               val trackPlayable: TrackPlayable)
