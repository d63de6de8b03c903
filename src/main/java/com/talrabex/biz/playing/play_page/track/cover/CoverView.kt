/*
 * Owns the image and mask controllers for one parent view. updateCover stores the cover type and
 * starts the image load. When the image reports its info, the mask is updated from whichever type
 * is stored at that moment.
 */
package com.talrabex.biz.playing.play_page.track.cover

import android.net.Uri
import android.view.View
import com.facebook.imagepipeline.image.ImageInfo
import com.talrabex.common.image.ImageLoadListener

/**
 * 封面展示：根据[CoverViewData]加载封面图片，图片加载完成后按封面类型更新蒙层
 */
class CoverView(parentView: View) {

    private var imageController: CoverImageController? = null
    private var maskController: CoverMaskController? = null
    private var coverType: CoverType? = null

    init {
        bindViews(parentView)
    }

    private fun bindViews(parentView: View) {
        createImageController(parentView)
        createMaskController(parentView)
    }

    private fun createImageController(parentView: View) {
        imageController = CoverImageController(
            parentView,
            object : ImageLoadListener {
                override fun onImageInfo(imageInfo: ImageInfo?) {
                    // coverType is read when the callback fires. If updateCover is called again
                    // before an earlier load finishes, the mask uses the newest type, and the ?.
                    // call skips the update while no mask controller exists.
                    maskController?.updateCoverType(coverType)
                }
            }
        )
    }

    private fun createMaskController(parentView: View) {
        maskController = CoverMaskController(parentView)
    }

    fun updateCover(coverData: CoverViewData) {
        coverType = coverData.coverType
        val uri = Uri.parse(coverData.coverUrl)
        imageController?.loadCover(uri)
    }

}
