/*
 * Builds the share icon controller and the share count view from one parent view at construction,
 * then fans the listener and each bound state out to them.
 */
package com.talrabex.biz.playing.play_page.track.stats.share

import android.view.View
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.track.stats.count.CountView

class ShareController(parentView: View) {
    private var imageController: ShareImageController? = null
    private var countView: CountView? = null

    init {
        initSubviews(parentView)
    }

    private fun initSubviews(parentView: View) {
        initImageController(parentView)
        initCountView(parentView)
    }

    private fun initImageController(parentView: View) {
        imageController = ShareImageController(parentView)
    }

    private fun initCountView(parentView: View) {
        countView = CountView(parentView, R.id.playing_share_count_view)
    }

    /**
     * Only stores the listener in the image controller, which reads it when a click happens, so it
     * can be set before or after bindData.
     */
    fun setShareListener(onShareClickListener: OnShareClickListener){
        imageController?.setListener(onShareClickListener)
    }

    /**
     * One state drives both views: the image gets enabled, alpha and its click target, and the
     * count view gets shareCount.
     */
    fun bindData(viewData: ShareViewData) {
        imageController?.run {
            bindData(viewData)
        }
        countView?.run {
            setCount(viewData.shareCount)
        }
    }

}
