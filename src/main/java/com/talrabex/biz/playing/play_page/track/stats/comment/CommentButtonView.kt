/*
 * Finds the comment button in the parent view once, at construction. Each bind sets the button's
 * enabled state and alpha, and makes clicks report that bind's track to the current listener.
 */
package com.talrabex.biz.playing.play_page.track.stats.comment

import android.view.View
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.image.AsyncImageView

internal class CommentButtonView(parentView: View) {
    private var commentButton: AsyncImageView? = null
    private var listener: TrackCommentListener? = null

    init {
        init(parentView)
    }

    private fun init(parentView: View) {
        bindViews(parentView)
    }

    private fun bindViews(parent: View) {
        commentButton = parent.findViewById(PlayingResources.id.playing_comment_view)
    }

    fun setListener(listener: TrackCommentListener) {
        this.listener = listener
    }

    fun bind(commentViewData: CommentViewData) {
        commentButton?.isEnabled = commentViewData.enable
        commentButton?.alpha = commentViewData.alpha
        // Each bind replaces the click handler, so a click always reports the track from the
        // latest bind.
        commentButton?.setOnClickListener {
            listener?.onTrackCommentRequested(commentViewData.trackPlayable)
        }
    }
}
