/*
 * Finds the cover image view inside the parent view and sets it up once, at construction, with a
 * custom scale type and tap-to-retry. It then loads cover URIs into that view. Image-info
 * callbacks from the view are passed on to the listener supplied by the owner, and other image
 * events are dropped.
 */
package com.talrabex.biz.playing.play_page.track.cover

import android.net.Uri
import android.view.View
import com.facebook.imagepipeline.image.ImageInfo
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.image.ImageCallerContext
import com.talrabex.common.image.ImageLoadListener

/**
 * 封面图片控制器，负责加载和显示封面图片
 */
internal class CoverImageController(
    parentView: View,
    private val imageLoadListener: ImageLoadListener
) {

    private var imageView: AsyncImageView? = null
    /**
     * The scale type is built on its first read, which happens in setupImageView, so this
     * controller uses a single CoverScaleType instance.
     */
    private val scaleTypeLazy: Lazy<CoverScaleType> = lazy { CoverScaleType() }
    private val scaleType: CoverScaleType
        get() = scaleTypeLazy.value

    init {
        bindView(parentView)
    }

    private fun bindView(parentView: View) {
        setupImageView(parentView)
    }

    private fun setupImageView(parentView: View) {
        // If the id is not found, imageView stays null and every later call through it, including
        // loadCover, does nothing.
        imageView = parentView.findViewById(PlayingResources.id.playing_cover_view)
        imageView?.apply {
            setActualScaleType(this@CoverImageController.scaleType)
            tapToRetryEnable = true
            addImageListener(object : ImageLoadListener {
                override fun onImageInfo(imageInfo: ImageInfo?) {
                    notifyImageInfo(imageInfo)
                }

                override fun onEvent(eventName: String?, extras: Any?) {
                }
            })
        }
    }

    private fun notifyImageInfo(imageInfo: ImageInfo?) {
        imageLoadListener.onImageInfo(imageInfo)
    }

    fun loadCover(coverUri: Uri) {
        val context = ImageCallerContext("song_cover")
        imageView?.setImageURI(coverUri, context)
    }
}
