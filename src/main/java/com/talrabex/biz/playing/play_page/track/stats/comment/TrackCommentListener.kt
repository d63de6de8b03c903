/*
 * Callback interface through which a track playable's comment page is requested.
 */
package com.talrabex.biz.playing.play_page.track.stats.comment

import com.talrabex.common.arch.playable.TrackPlayable

interface TrackCommentListener {
    /**
     * 打开评论页面
     */
    fun onTrackCommentRequested(trackPlayable: TrackPlayable)
}
