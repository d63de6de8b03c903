/*
 * Offsets each page sideways while the pager scrolls, so pages left of the current one move
 * further left and pages to the right move further right.
 */
package com.talrabex.biz.me.tab.pager

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.util.ext.dip2px
import com.ss.android.agilelogger.ALog
import kotlin.math.abs
import kotlin.math.max

class ZoomOutPageTransformer : ViewPager.PageTransformer {

    private val marginPx = 12f.dip2px()

    override fun transformPage(view: View, position: Float) {
        val pageWidth = view.width
        if (position <= 1) {
            // pushes neighbouring pages apart, capped at half of marginPx
            val horizontalMargin = pageWidth * (1 - max(1 - marginPx * 1f / pageWidth, 1 - abs(position))) / 2
            if (position < 0) {
                view.translationX = -horizontalMargin
            } else {
                view.translationX = horizontalMargin
            }
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.d(LazyLogger.formatTag(TAG), "[position:${position},  horizontalMargin:${horizontalMargin}]")
            }
        }
    }

    companion object {
        private const val TAG = "ZoomOutPageTransformer"
    }
}
