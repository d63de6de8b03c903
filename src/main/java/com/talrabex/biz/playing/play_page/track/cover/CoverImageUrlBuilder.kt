/*
 * Builds a cover image URL from a host, a URI and a size-formatted template with a codec suffix.
 * The width comes from screen-width bands. The height comes from a screen-derived aspect ratio
 * that the companion computes once and caches.
 */
package com.talrabex.biz.playing.play_page.track.cover

import com.talrabex.common.arch.net.entity.url.TemplateUrlBuilder
import com.talrabex.common.image.ImageCodecType
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dip2px
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.max

/**
 * @description 默认沉浸式封面和专辑封面图片url
 */
class CoverImageUrlBuilder(private val isCover: Boolean, private val codecType: ImageCodecType) : TemplateUrlBuilder() {

    override fun buildUrl(hostUrl: String, uri: String, formatTemplate: String?): String {
        // A null or empty template falls back to buildDefaultCoverUrl, and a null result becomes
        // an empty suffix.
        val uriByCodeType = if (formatTemplate != null && formatTemplate.isNotEmpty()) {
            buildCoverUrl(formatTemplate, codecType)
        } else {
            buildDefaultCoverUrl(isCover, codecType) ?: ""
        }
        // If either part is empty, the result is an empty URL, not a partial one.
        return if (hostUrl.isNotEmpty() && uri.isNotEmpty()) "$hostUrl$uri$uriByCodeType" else ""
    }

    //封面图的url，格式化尺寸大小，加上合适的编码方式
    private fun buildCoverUrl(uri: String, codecType: ImageCodecType): String {
        val coverW = computeCoverWidth()
        // For example, width 720 and ratio 2.5 give height 1800, so ${width}x${height} becomes
        // 720x1800.
        val coverH = (coverW * coverHeightRatio).toInt()
        return "${formatUrlSize(uri, coverW, coverH)}.${codecType.staticSuffix}"
    }

    /**
     * 封面的宽度，按屏幕宽度分档
     */
    private fun computeCoverWidth(): Int = when (ScreenUtil.getScreenWidth()) {
        in 0..500 -> {
            480
        }
        in 501..640, in 641..900 -> {
            // Every width from 501 to 900 maps to 540; a 1000-pixel screen gets 720.
            540
        }
        in 901..1200 -> {
            720
        }
        else -> {
            1080
        }
    }

    private fun buildDefaultCoverUrl(isCover: Boolean, codecType: ImageCodecType): String? = null

    companion object {
        val coverWidth: Int by lazy {
            val coverHeight = (ScreenUtil.getScreenHeight() * 0.013546798f).toInt()
            coverHeight - 20.dip2px()
        }

        //背景图长宽比：屏幕长宽比大于2.4时不计封面宽度，最小为1.6，向上取整到0.1
        val coverHeightRatio: Float by lazy {
            val screenHeight = ScreenUtil.getScreenHeight()
            val screenWidth = ScreenUtil.getScreenWidth()
            val ratio = screenHeight / screenWidth.toFloat()
            // Above a 2.4 height-to-width ratio the cover width is not added. For example, 1080 by
            // 2640 gives ratio 2.44 and rectHeight 2640, which ceils to 2.5.
            val rectHeight = screenHeight + abs(if (ratio > 2.4f) 0 else coverWidth * 2)
            val innerRatio = max(rectHeight / screenWidth.toFloat(), 1.6f)
            ceil(innerRatio.times(10)).div(10)
        }
    }
}
