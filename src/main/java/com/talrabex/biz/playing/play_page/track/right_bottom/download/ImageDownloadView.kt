/*
 * Shows or hides a download image according to the visible flag of each view data it receives.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.download

import android.view.View
import android.widget.ImageView
import com.talrabex.common.util.ext.view.setVisible

class ImageDownloadView(parentView: View) : DownloadRenderer {
    init {
        init(parentView)
    }

    private var imageView: ImageView? = null

    private fun init(parentView: View) {
        setupViews(parentView)
    }

    private fun setupViews(parentView: View) {

    }

    /**
     * Only visibility is touched here; color, alpha and clickability are handled by the icon view.
     */
    override fun render(downloadViewData: DownloadViewData) {
        imageView?.setVisible(downloadViewData.visible)
    }
}
