/*
 * Finds the share icon in the parent view and, on each bind, applies the enabled flag and alpha
 * and sends clicks to the stored listener along with the bound track.
 */
package com.talrabex.biz.playing.play_page.track.stats.share

import android.view.View
import com.talrabex.biz.playing.R
import com.talrabex.common.image.AsyncImageView

class ShareImageController(parentView: View) {
    private var shareImageView: AsyncImageView? = null
    private var listener: OnShareClickListener? = null
    init {
        initViews(parentView)
    }

    private fun initViews(parentView: View) {
        shareImageView = parentView.findViewById(R.id.playing_share_view)
    }

    fun setListener(onShareClickListener: OnShareClickListener) {
        listener = onShareClickListener
    }

    fun bindData(viewData: ShareViewData) {
        shareImageView?.run {
            isEnabled = viewData.enabled
            alpha = viewData.alpha
            // Each bind replaces the click handler, so a click always reports the most recently
            // bound track; with no listener set, the click does nothing.
            setOnClickListener {
                listener?.onShare(viewData.trackPlayable)
            }
        }
    }
}
