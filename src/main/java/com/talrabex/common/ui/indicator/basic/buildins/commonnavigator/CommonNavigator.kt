/*
 * Builds a sideways-scrolling row of title views from a CommonNavigatorAdapter, stacks the
 * adapter's indicator over the row, and keeps the selected title in view. build nests
 * titleContainer and the indicator in a content frame inside scrollView. It runs when
 * MagicIndicator attaches the navigator, or when the adapter changes while the navigator has a
 * parent. After each layout, onLayout hands the titles' bounds to the indicator, and
 * setCurrentIndex and onPageScrolled then move it. currentIndex survives rebuilds and is clamped
 * to the new title count.
 */
package com.talrabex.common.ui.indicator.basic.buildins.commonnavigator

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.abs.IPagerIndicator
import com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.abs.IPagerTitleView

/**
 * A row of titles from the adapter, scrolling sideways when they don't fit, with the adapter's
 * indicator drawn over them. The selected title is scrolled into view.
 */
class CommonNavigator(context: Context) : FrameLayout(context) {
    var leftPadding = 0
    var rightPadding = 0
    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            field = value
            // Without a parent, building waits for onAttachToMagicIndicator.
            if (parent != null) build()
        }

    private val scrollView = HorizontalScrollView(context).apply { isHorizontalScrollBarEnabled = false }
    private val titleContainer = LinearLayout(context)
    private val titles = ArrayList<IPagerTitleView>()
    private var indicator: IPagerIndicator? = null
    private var currentIndex = 0

    fun onAttachToMagicIndicator() {
        build()
    }

    private fun build() {
        removeAllViews()
        scrollView.removeAllViews()
        titleContainer.removeAllViews()
        (titleContainer.parent as? ViewGroup)?.removeView(titleContainer)
        titles.clear()
        // With no adapter, the navigator is left empty.
        val source = adapter ?: return
        val content = FrameLayout(context)
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0)
        for (index in 0 until source.getCount()) {
            val title = source.getTitleView(context, index)
            titles.add(title)
            val params = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            params.leftMargin = source.getLeftPadding(title, index)
            params.rightMargin = source.getRightPadding(title, index)
            titleContainer.addView(title as View, params)
        }
        content.addView(titleContainer, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        indicator = source.getIndicator(context)
        (indicator as? View)?.let { content.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        scrollView.addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT))
        addView(scrollView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Clamps the kept index to the new titles: with 3 titles and currentIndex 5 it selects 2,
        // and with no titles it selects 0.
        setCurrentIndex(currentIndex.coerceIn(0, maxOf(0, titles.size - 1)))
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Title bounds exist only after layout, so they are read here. They are in
        // titleContainer's coordinates, which match the indicator's because both start at the left
        // edge of the same content frame.
        val bounds = (0 until titleContainer.childCount).map { titleContainer.getChildAt(it) }
            .map { Rect(it.left, it.top, it.right, it.bottom) }
        indicator?.onPositionDataProvide(bounds)
        indicator?.onPageScrolled(currentIndex, 0f)
    }

    fun onPageScrolled(position: Int, positionOffset: Float) {
        indicator?.onPageScrolled(position, positionOffset)
    }

    /** Selects the title at [index] and scrolls it into view. */
    fun setCurrentIndex(index: Int) {
        currentIndex = index
        // Every title is told its state. Then the chosen title is scrolled into view and the
        // indicator is snapped to it with no offset.
        titles.forEachIndexed { i, title ->
            if (i == index) title.onSelected(i, titles.size) else title.onDeselected(i, titles.size)
        }
        (titles.getOrNull(index) as? View)?.let { scrollView.requestChildRectangleOnScreen(it.parent as ViewGroup, Rect(it.left, 0, it.right, it.height), false) }
        indicator?.onPageScrolled(index, 0f)
    }

    /** The selected index, or [index] once it is selected, while it is within [count] titles. */
    fun getCurrentIndex(index: Int, count: Int): Int {
        // An out-of-range or unchanged index leaves the selection as it is: index 4 with count 3
        // just returns the current index.
        if (index in 0 until count && index != currentIndex) setCurrentIndex(index)
        return currentIndex
    }
}
