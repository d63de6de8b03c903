/*
 * Holds at most one CommonNavigator as its only child and forwards the pager's scroll offsets and
 * selections to it. ViewPagerHelper makes these calls for a ViewPager.
 */
package com.talrabex.common.ui.indicator.basic

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.CommonNavigator

/**
 * Hosts one navigator (the tab titles and their indicator) and hands it the pager's moves.
 */
class MagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    var navigator: CommonNavigator? = null
        set(value) {
            // Setting the same navigator again is a no-op, so it is not removed and rebuilt.
            if (field === value) return
            removeAllViews()
            field = value
            value?.let {
                addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                // Called after addView, so the navigator already has a parent. From then on,
                // giving it a new adapter rebuilds it at once.
                it.onAttachToMagicIndicator()
            }
        }

    fun onPageScrolled(position: Int, positionOffset: Float) {
        navigator?.onPageScrolled(position, positionOffset)
    }

    fun onPageSelected(position: Int) {
        // A selection is a jump with no offset: the navigator marks the title and snaps the
        // indicator to it.
        navigator?.setCurrentIndex(position)
    }
}
