/*
 * Groups the comment button and the comment count display found under one parent view. A listener
 * set here goes to the button, and each bind sends the view data to both parts.
 */
package com.talrabex.biz.playing.play_page.track.stats.comment

import android.view.View
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.play_page.track.stats.count.CountView

internal class CommentStatsView(parentView: View) {
    private var buttonView: CommentButtonView? = null
    private var countView: CountView? = null

    init {
        initViews(parentView)
    }

    private fun initViews(parentView: View) {
        initButtonView(parentView)
        initCountView(parentView)
    }

    private fun initButtonView(parentView: View) {
        buttonView = CommentButtonView(parentView)
    }

    private fun initCountView(parentView: View) {
        countView = CountView(parentView, PlayingResources.id.playing_comment_count_view)
    }

    /**
     * Clicks reach nothing until this is called; the button keeps only the latest listener.
     */
    fun setListener(listener: TrackCommentListener) {
        buttonView?.setListener(listener)
    }

    fun bind(commentViewData: CommentViewData) {
        buttonView?.bind(commentViewData)
        countView?.setCount(commentViewData.commentCount)
    }
}
