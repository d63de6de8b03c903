/*
 * Registers a page change listener that relays scroll and selection events to the indicator, then
 * syncs the indicator with the pager's current page.
 */
package com.talrabex.common.ui.indicator.basic

import androidx.viewpager.widget.ViewPager

/**
 * Keeps an indicator in step with a pager.
 */
object ViewPagerHelper {
    @JvmStatic
    fun bind(magicIndicator: MagicIndicator, viewPager: ViewPager) {
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                magicIndicator.onPageScrolled(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                magicIndicator.onPageSelected(position)
            }
        })
        // The listener only reports later changes, so the page showing at bind time is pushed once
        // here. Each bind call adds another listener.
        magicIndicator.onPageSelected(viewPager.currentItem)
    }
}
