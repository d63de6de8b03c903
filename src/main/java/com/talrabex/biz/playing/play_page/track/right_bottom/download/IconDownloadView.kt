/*
 * Applies view data to a font icon, setting its clickability, opacity and text color, and routes
 * icon clicks to a listener that may be set later.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.download

import android.view.View
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.util.ext.getColor2

class IconDownloadView(parentView: View) : DownloadRenderer {
    init {
        init(parentView)
    }

    private var iconView: IconFontView? = null
    private var listener: DownloadClickListener? = null

    private fun init(parentView: View) {
        bindClick(parentView)
    }

    private fun bindClick(parentView: View) {
        // The lambda reads listener at click time, so setClickListener can come after binding and
        // a later call replaces the earlier listener.
        iconView?.setOnClickListener {
            listener?.onClick()
        }
    }

    fun setClickListener(listener: DownloadClickListener) {
        this.listener = listener
    }

    override fun render(downloadViewData: DownloadViewData) {
        // Clickability follows the data, so clicks can be switched off without removing the
        // listener.
        iconView?.isClickable = downloadViewData.clickable
        iconView?.alpha = downloadViewData.alpha
        iconView?.setTextColor(getColor2(downloadViewData.color))
    }
}
