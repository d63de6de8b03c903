/*
 * Fresco scale type for the cover that scales the image evenly by the larger of the two axis
 * ratios, so the image fills the parent. It then moves the image down by a fixed amount.
 */
package com.talrabex.biz.playing.play_page.track.cover

import android.graphics.Matrix
import android.graphics.Rect
import com.facebook.drawee.drawable.ScalingUtils

/**
 * 封面缩放类型，用于 Fresco 图片缩放
 */
internal class CoverScaleType : ScalingUtils.AbstractScaleType() {

    override fun getTransformImpl(
        outTransform: Matrix,
        parentRect: Rect,
        childWidth: Int,
        childHeight: Int,
        focusX: Float,
        focusY: Float,
        scaleX: Float,
        scaleY: Float
    ) {
        // 取较大的缩放比例铺满父容器，另一方向居中，纵向再加上顶部偏移
        val scale: Float
        val translateX: Float
        val translateY: Float
        // Example: a 100x100 parent at the origin and a 50x100 child give scaleX 2 and scaleY 1.
        // The scale is then 2, translateX is 0, and translateY is (100 - 200) * 0.5 = -50 before
        // the offset is added.
        if (scaleY > scaleX) {
            scale = scaleY
            translateX = parentRect.left + (parentRect.width() - childWidth * scaleY) * 0.5f
            translateY = parentRect.top.toFloat()
        } else {
            scale = scaleX
            translateX = parentRect.left.toFloat()
            translateY = parentRect.top + (parentRect.height() - childHeight * scaleX) * 0.5f
        }
        // The downward shift is CoverImageUrlBuilder.coverWidth, added after the centring or top
        // alignment.
        val topPadding = CoverImageUrlBuilder.coverWidth
        outTransform.setScale(scale, scale)
        outTransform.postTranslate(translateX + 0.5f, translateY + topPadding + 0.5f)
    }
}
