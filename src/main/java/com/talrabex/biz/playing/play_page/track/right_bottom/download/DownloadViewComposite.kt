/*
 * Puts an icon view and an image view, both built from the same parent view, behind one
 * DownloadRenderer, so a caller renders both with a single call. Both children are created during
 * construction, and render hands the same data to the image view and then the icon view.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.download

import android.view.View

class DownloadViewComposite(parentView: View) : DownloadRenderer {
    private var iconDownloadView: IconDownloadView? = null
    private var imageDownloadView: ImageDownloadView? = null

    /**
     * This runs after the properties above are initialized to null, since Kotlin follows source
     * order.
     */
    init {
        init(parentView)
    }

    private fun init(parentView: View) {
        createIconView(parentView)
        createImageView(parentView)
    }

    private fun createIconView(parentView: View) {
        iconDownloadView = IconDownloadView(parentView)
    }

    private fun createImageView(parentView: View) {
        imageDownloadView = ImageDownloadView(parentView)
    }

    /**
     * Only the icon view takes a listener; the image view has no click handling.
     */
    fun setClickListener(listener: DownloadClickListener) {
        iconDownloadView?.setClickListener(listener)
    }

    override fun render(downloadViewData: DownloadViewData) {
        imageDownloadView?.render(downloadViewData)
        iconDownloadView?.render(downloadViewData)
    }

}
