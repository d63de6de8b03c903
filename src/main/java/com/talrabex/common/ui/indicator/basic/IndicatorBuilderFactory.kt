/*
 * Builds a tab strip for a ViewPager from a list of title strings. createBuilder returns a builder
 * that holds style settings with defaults, and its fluent setters change them. bind creates a
 * CommonNavigator whose adapter makes one NavTitleView per title and one LinePagerIndicator. It
 * picks the edge and per-title paddings from the title count and the adjust and fit flags, then
 * attaches the navigator to the PagerIndicator's MagicIndicator and links it to the pager through
 * ViewPagerHelper. The adapter reads the builder's fields when it creates views, so the setters
 * belong before bind.
 */
package com.talrabex.common.ui.indicator.basic

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.animation.Interpolator
import androidx.annotation.ColorRes
import androidx.annotation.StyleRes
import androidx.viewpager.widget.ViewPager
import com.talrabex.common.ui.R
import com.talrabex.common.ui.anim.AnimInterpolator
import com.talrabex.common.ui.indicator.basic.buildins.IndicatorUtils
import com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.CommonNavigator
import com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.abs.CommonNavigatorAdapter
import com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.abs.IPagerIndicator
import com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.abs.IPagerTitleView
import com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.indicators.LinePagerIndicator
import com.talrabex.common.ui.indicator.basic.buildins.commonnavigator.titles.NavTitleView
import com.talrabex.common.ui.util.DensityUtils
import java.lang.ref.WeakReference

object IndicatorBuilderFactory {

    fun createBuilder(pagerIndicator: PagerIndicator, tabs: List<String>): PagerIndicatorBuilder {
        return PagerIndicatorBuilder(pagerIndicator, tabs)
    }

    /**
     * The builder keeps references to the given indicator view and title list. The number of
     * titles decides most layout choices in bind.
     */
    class PagerIndicatorBuilder internal constructor(mPagerIndicator: PagerIndicator, mTabs: List<String>) {

        private val pagerIndicator = mPagerIndicator
        private val titles = mTabs
        /**
         * Both paddings are converted to pixels once, when the builder is built, and are used as
         * pixel values in bind.
         */
        private val horizontalPadding = DensityUtils.dpToPx(15f)
        private val itemPadding = DensityUtils.dpToPx(5f)

        /**
         * lineHeight and lineWidth are in dp and are converted in getIndicator. titlePadding holds
         * the top padding at index 0 and the bottom padding at index 1, both in dp.
         */
        private var lineHeight = 2f
        private var lineWidth = 16f
        private var titlePadding = floatArrayOf(0f, 0f)
        private var gravity = Gravity.CENTER
        private var yOffset = 6.0
        /**
         * The value -1 means no style; bind applies textAppearance only when it is zero or
         * greater.
         */
        private var textAppearance = -1
        private var textSize = 16f
        /**
         * selectedColor and normalColor are color resource ids, not color values, and are resolved
         * per title view in getTitleView.
         */
        private var selectedColor = R.color.common_transparent_80
        private var normalColor = R.color.common_transparent_35
        /**
         * badgePosition is the index of the title that gets the badge drawable. initialPosition,
         * when set, moves the pager before binding and the navigator after it.
         */
        private var badgePosition: Int? = null
        private var initialPosition: Int? = null
        private var lineColors = listOf(Color.parseColor("#FF6E54"), Color.parseColor("#FF1F6F"))
        private var badgeDrawableRes = R.drawable.bg_notification_red_point
        private var showCoverLayer = false //为fasle时不显示悬浮用于选中的阴影条
        private var adjustMode = false
        private var fitWidth = false
        /**
         * The width is used only for the minimum title widths with one or two tabs. The edge
         * paddings use the screen width instead.
         */
        private var width = DensityUtils.screenWidth()
        private var onItemClickListener: ((View, position: Int) -> Unit)? = null
        private var enableMaxOffsetRatio = false
        private var maxOffsetRatio = 0f
        private var startInterpolator: Interpolator = AnimInterpolator(0.3, 0.0, 1.0, 1.0)
        private var endInterpolator: Interpolator = AnimInterpolator(0.0, 0.0, 0.3, 1.0)

        fun setWidth(width: Int): PagerIndicatorBuilder {
            this.width = width
            return this
        }

        fun setLineColors(colors: List<Int>): PagerIndicatorBuilder {
            lineColors = colors
            return this
        }

        fun setAdjustMode(adjustMode: Boolean): PagerIndicatorBuilder {
            this.adjustMode = adjustMode
            return this
        }

        fun setShowCoverLayer(showCoverLayer: Boolean): PagerIndicatorBuilder {
            this.showCoverLayer = showCoverLayer
            return this
        }

        fun setNormalColor(@ColorRes color: Int): PagerIndicatorBuilder {
            normalColor = color
            return this
        }

        fun setSelectedColor(@ColorRes color: Int): PagerIndicatorBuilder {
            selectedColor = color
            return this
        }

        fun setTextSize(size: Float): PagerIndicatorBuilder {
            textSize = size
            return this
        }

        fun setTextAppearance(@StyleRes style: Int): PagerIndicatorBuilder {
            textAppearance = style
            return this
        }

        fun setFitWidth(fitWidth: Boolean): PagerIndicatorBuilder {
            this.fitWidth = fitWidth
            return this
        }

        fun setYOffset(offset: Double): PagerIndicatorBuilder {
            yOffset = offset
            return this
        }

        /**
         * Order matters here: the pager page is set first without animation, then the navigator is
         * built and attached, then bound, then synced to initialPosition.
         */
        fun bind(viewPager: ViewPager) {
            if (initialPosition != null) {
                viewPager.setCurrentItem(initialPosition!!, false)
            }

            val magicIndicator = pagerIndicator.getMMagicIndicator()
            val commonNavigator = CommonNavigator(pagerIndicator.context)

            // The cover layer is made visible only when there are five or more titles and
            // showCoverLayer is true.
            if (titles.size >= 5) {
                if (showCoverLayer) {
                    pagerIndicator.getMIndicatorCoverLayer().visibility = View.VISIBLE
                }
            }

            // With one title, each side gets a quarter of the screen width. For example, on a 1080
            // px screen the left and right paddings are each 270 px.
            commonNavigator.leftPadding = if (adjustMode || fitWidth) {
                DensityUtils.dpToPx(5f)
            } else {
                when {
                    titles.isEmpty() -> 0
                    titles.size == 1 -> (DensityUtils.screenWidth() * 0.25).toInt()
                    else -> itemPadding
                }
            }

            commonNavigator.rightPadding = if (adjustMode || fitWidth) {
                DensityUtils.dpToPx(5f)
            } else {
                when {
                    titles.isEmpty() -> 0
                    titles.size == 1 -> (DensityUtils.screenWidth() * 0.25).toInt()
                    // When showCoverLayer is set, the right edge gets 45dp whatever the title
                    // count is, as long as there are two or more titles and neither mode flag is
                    // set.
                    showCoverLayer -> {
                        DensityUtils.dpToPx(45f)
                    }
                    else -> itemPadding
                }
            }

            commonNavigator.adapter = object : CommonNavigatorAdapter() {
                override fun getCount(): Int {
                    return titles.size
                }

                override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                    val commonPagerTitleView = NavTitleView(context)

                    commonPagerTitleView.gravity = gravity

                    // In adjust or fit mode, each title gets 15dp on both sides and the configured
                    // top and bottom padding.
                    if (adjustMode || fitWidth) {
                        commonPagerTitleView.setPadding(
                            DensityUtils.dpToPx(15f), DensityUtils.dpToPx(titlePadding[0]),
                            DensityUtils.dpToPx(15f), DensityUtils.dpToPx(titlePadding[1])
                        )
                    } else {
                        when {
                            titles.size == 1 -> {
                                // A single title is at least half of width wide. For example, a
                                // width of 1080 gives 540.
                                commonPagerTitleView.minWidth = (width * 0.5).toInt()
                                commonPagerTitleView.setPadding(0, DensityUtils.dpToPx(titlePadding[0]), 0, DensityUtils.dpToPx(titlePadding[1]))
                            }
                            titles.size == 2 -> {
                                val getPadding = horizontalPadding
                                val itemMargin = itemPadding * 2
                                // For example, with width 1080 at density 3, horizontalPadding is
                                // 45 and itemMargin is 30. That gives (1080 - 135 - 30) * 0.5 =
                                // 457.5, truncated to 457.
                                commonPagerTitleView.minWidth = ((width - getPadding * 3 - itemMargin) * 0.5).toInt()
                                commonPagerTitleView.setPadding(0, DensityUtils.dpToPx(titlePadding[0]), 0, DensityUtils.dpToPx(titlePadding[1]))
                            }
                            titles.size == 3 -> {
                                commonPagerTitleView.setPadding(0, DensityUtils.dpToPx(titlePadding[0]), 0, DensityUtils.dpToPx(titlePadding[1]))
                            }
                            titles.size == 4 -> {
                                commonPagerTitleView.setPadding(0, DensityUtils.dpToPx(titlePadding[0]), 0, DensityUtils.dpToPx(titlePadding[1]))
                            }
                            titles.size >= 5 -> {
                                commonPagerTitleView.setPadding(0, DensityUtils.dpToPx(titlePadding[0]), 0, DensityUtils.dpToPx(titlePadding[1]))
                            }
                        }
                    }

                    commonPagerTitleView.text = titles[index]

                    commonPagerTitleView.normalColor = commonPagerTitleView.resources.getColor(normalColor)
                    commonPagerTitleView.selectedColor = commonPagerTitleView.resources.getColor(selectedColor)
                    commonPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)

                    // This is applied after setTextSize, so a text size defined in the style
                    // replaces textSize.
                    if (textAppearance >= 0) {
                        commonPagerTitleView.setTextAppearance(context, textAppearance)
                    }

                    // need to add badge ?
                    if (badgePosition != null && index == badgePosition!!) {
                        // setCompoundDrawables draws nothing without bounds, so the badge is given
                        // its intrinsic size and placed to the right of the text.
                        val drawable = commonPagerTitleView.context.getDrawable(badgeDrawableRes)
                        drawable?.apply {
                            setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                        }
                        commonPagerTitleView.setCompoundDrawables(null, null, drawable, null)
                        commonPagerTitleView.compoundDrawablePadding = DensityUtils.dpToPx(5f)
                        commonPagerTitleView.setPadding(DensityUtils.dpToPx(7f), DensityUtils.dpToPx(titlePadding[0]), 0, DensityUtils.dpToPx(titlePadding[1]))
                        commonPagerTitleView.whetherClearCompoundDrawables = true
                        // The right badge padding is the drawable width plus 5dp. For example, a
                        // 24 px badge at density 3 gives 24 + 15 = 39.
                        val right = (drawable?.intrinsicWidth ?: 0) + DensityUtils.dpToPx(5f)
                        commonPagerTitleView.setBadgePadding(DensityUtils.dpToPx(7f), DensityUtils.dpToPx(titlePadding[0]), right, DensityUtils.dpToPx(titlePadding[1]))
                    }

                    // A click notifies the listener before it switches the pager, using the index
                    // captured when the view was made.
                    commonPagerTitleView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            onItemClickListener?.invoke(v, index)
                            viewPager.currentItem = index
                        }
                    })
                    return commonPagerTitleView
                }

                // With 3 to 5 tabs, spread the titles across the screen when they fit
                override fun getLeftPadding(view: IPagerTitleView, position: Int): Int {
                    if (view !is NavTitleView) return 0
                    return if (fitWidth || adjustMode) {
                        0
                    } else {
                        when (titles.size) {
                            3, 4, 5 -> {
                                // The widths of all titles are summed with this view's paint, so
                                // the result depends on that view's text size.
                                val textWidth = measureTextWidth(view, titles)
                                // For example, titles 300 px wide in total, at density 3, give 300
                                // + 30 + 90 = 420. On a 1080 px screen the first title then gets
                                // 45 and the others get (1080 - 420) / 2 = 330 each.
                                val total = textWidth + 2 * itemPadding + 2 * horizontalPadding
                                if (position == 0) horizontalPadding
                                else {
                                    if (total < DensityUtils.screenWidth()) {
                                        ((DensityUtils.screenWidth() - total).toDouble() / (titles.size - 1)).toInt()
                                    } else {
                                        horizontalPadding
                                    }
                                }
                            }
                            else -> horizontalPadding
                        }
                    }
                }

                override fun getRightPadding(view: IPagerTitleView?, position: Int): Int {
                    if (view !is NavTitleView) return 0

                    // Only the last title gets horizontalPadding on its right. The other titles
                    // use the base adapter's value.
                    val padding = if (position == titles.size - 1) {
                        horizontalPadding
                    } else {
                        super.getRightPadding(view, position)
                    }
                    return padding
                }

                override fun getIndicator(context: Context): IPagerIndicator {
                    val indicator = LinePagerIndicator(context)
                    indicator.roundRadius = DensityUtils.dpToPx(1f)
                    indicator.mode = LinePagerIndicator.LineMode.matchEdge()
                    indicator.lineHeight = DensityUtils.dpToPx(lineHeight)
                    indicator.lineWidth = DensityUtils.dpToPx(lineWidth)
                    // Line size and corner radius are converted from dp. yOffset goes through
                    // IndicatorUtils.calcYOffset with this context.
                    indicator.yOffset = IndicatorUtils.calcYOffset(context, yOffset)
                    indicator.setColors(lineColors)
                    indicator.setEnableMaxOffsetRatio(enableMaxOffsetRatio)
                    indicator.setMaxOffsetRatio(maxOffsetRatio)
                    indicator.startInterpolator = startInterpolator
                    indicator.endInterpolator = endInterpolator
                    return indicator
                }
            }
            // The navigator is attached before ViewPagerHelper links the indicator to the pager.
            magicIndicator.navigator = commonNavigator
            ViewPagerHelper.bind(magicIndicator, viewPager)

            // After binding, the navigator is moved to the same initial index that the pager was
            // set to at the start.
            if (initialPosition != null) {
                commonNavigator.setCurrentIndex(initialPosition!!)
                commonNavigator.getCurrentIndex(initialPosition!!, titles.size)
            }
        }

        // Forwards clicks to the listener only while the referenced target is still alive
        class WeakListener(
            private val listener: (Any, View, Int) -> Unit,
            private val ref: WeakReference<Any>
        ): ((View, Int) -> Unit) {
            /**
             * While the referent is alive, it is passed to the listener as the first argument.
             * Once it has been collected, the click is dropped.
             */
            override operator fun invoke(view: View, pos: Int) {
                ref.get()?.let {
                    listener(it, view, pos)
                }
            }
        }
    }

    /**
     * Adds up measureText for every string using the paint's current settings. An empty list gives
     * 0.
     */
    private fun measureTextWidth(titleView: NavTitleView, list: List<String>): Float {
        var width = 0f
        titleView.paint.apply {
            list.forEach { width += measureText(it) }
        }
        return width
    }
}
