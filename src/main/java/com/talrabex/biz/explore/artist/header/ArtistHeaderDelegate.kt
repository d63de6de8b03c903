/*
 * Drives a collapsing artist page header by looking up the app bar, collapsing toolbar, navigation
 * bar, play header, header content and ceiling views, then reacting to app bar scrolling.
 * onViewCreated runs the before hook, initViews and the after hook in that order, and subclasses
 * extend the open init and hook methods. Each app bar offset change moves the play header by the
 * offset and feeds the scrolled distance into a fade that dims the header content and gradient
 * while the ceiling background fades in near full collapse.
 */
package com.talrabex.biz.explore.artist.header

import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.widget.header.TrackListPlayHeaderView
import com.talrabex.common.ui.bar.NavigationBar
import com.talrabex.common.ui.gradient.GradientBlurView
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.view.setVisible
import com.talrabex.common.util.ext.view.updateHeight
import com.talrabex.common.util.ext.view.updatePaddingTop
import kotlin.math.abs

abstract class ArtistHeaderDelegate(
    val mHostFragment: BaseFragment
) : FragmentComponent {

    private var vsHeaderContent: View? = null
    var navigationBar: NavigationBar? = null
        private set
    var playHeaderView: TrackListPlayHeaderView? = null
        private set
    private var appBarLayout: AppBarLayout? = null
    private var collapsingToolbar: CollapsingToolbarLayout? = null
    private var gradientBlurView: GradientBlurView? = null
    private var ceilingBackground: View? = null
    /**
     * Status bar height plus the navigation bar dimension; used as the collapsing toolbar's
     * minimum height, so the header stops collapsing at the navigation bar area.
     */
    private var navigationBarHeight =
        ScreenUtil.getStatusBarHeight() + dimensionPixelSize(
            ExploreResources.ExploreDimens.arch_navigation_bar_height
        )
    private var appBarHeight =
        dimensionPixelSize(ExploreResources.ExploreDimens.explore_app_bar_height)

    /**
     * Last total scroll range read from the app bar. It is refreshed on each offset change and is
     * the divisor of the fade.
     */
    private var totalScrollRange = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        onBeforeInitViews()
        initViews(view)
        onAfterInitViews()
    }

    open fun initViews(view: View) {
        initPlayHeader(view)
        initAppBar(view)
        initCollapsingToolbar(view)
        initNavigationBar(view)
        initVsHeaderContent(view)
        initCeilingBackground(view)
    }

    private fun initCeilingBackground(view: View) {
        gradientBlurView = view.findViewById(ExploreResources.Id.explore_gradient_view)
        ceilingBackground = view.findViewById<View>(ExploreResources.Id.explore_ceiling_background).also {
            // Sized to the same status bar plus navigation bar height as navigationBarHeight, so
            // it covers the collapsed bar area.
            it.updateHeight(
                ScreenUtil.getStatusBarHeight() + dimensionPixelSize(
                    ExploreResources.ExploreDimens.arch_navigation_bar_height
                )
            )
        }
    }

    private fun initVsHeaderContent(view: View) {
        vsHeaderContent = view.findViewById(ExploreResources.Id.explore_vs_header_content)
    }

    open fun initAppBar(view: View) {
        appBarLayout = view.findViewById(ExploreResources.Id.explore_appbar_track_list)
        appBarLayout?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener{
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
                appBarLayout?: return
                // AppBarLayout reports 0 when fully expanded and negative values as it collapses,
                // so the distance passed on is non-negative, and translating by the raw offset
                // moves the play header up in step with the scroll.
                updateHeaderAlpha(abs(offset))
                playHeaderView?.translationY = offset.toFloat()
            }
        })
    }

    private fun initCollapsingToolbar(view: View) {
        collapsingToolbar = view.findViewById(ExploreResources.Id.explore_collapsing_track_list)
        collapsingToolbar?.minimumHeight = navigationBarHeight
    }

    private fun initNavigationBar(view: View) {
        navigationBar = view.findViewById(ExploreResources.Id.explore_nav_bar_track_list)
        navigationBar?.also {
            it.setNavigationIcon(ExploreResources.ExploreDrawables.iconfont_nav_arrow_left)
            it.setTitleColor(getColor2(ExploreResources.ExploreColorRes.common_base2))
            it.setTitleAlpha(0f)
            it.setNavigationOnClickListener {
                mHostFragment.exit()
            }
            it.setNavigationIconColor(getColor2(ExploreResources.ExploreColorRes.common_base2))
            it.addActionIcon(ExploreResources.ExploreDrawables.iconfont_metab_more, View.OnClickListener {
                onMoreClick()
            })

            // Pushes the bar content below the status bar, matching the status bar part of
            // navigationBarHeight.
            it.updatePaddingTop(ScreenUtil.getStatusBarHeight())
        }
    }

    open fun onMoreClick() {

    }

    open fun initPlayHeader(view: View) {
        playHeaderView = view.findViewById(ExploreResources.Id.explore_play_header)
    }

    open fun onBeforeInitViews() {

    }


    fun setMinimumHeightExpanded(expanded: Boolean) {
        // When expanded, the toolbar may collapse down to the navigation bar height; otherwise its
        // minimum becomes the app bar height dimension.
        collapsingToolbar?.minimumHeight = if (expanded) navigationBarHeight else appBarHeight
    }

    open fun onAfterInitViews() {

    }

    // Fades the header content out as the app bar scrolls towards its total scroll range.
    private fun updateHeaderAlpha(offset: Int) {
        val scrollOffset = abs(offset)
        appBarLayout?.let {
            val totalScrollRange = it.totalScrollRange
            if (this.totalScrollRange != totalScrollRange) {
                this.totalScrollRange = totalScrollRange
            }
        }
        // The caller already passes abs(offset), so the first branch only catches 0. Example:
        // range 400 and offset 100 give 1 - 100/400 = 0.75. A range of 0 with a positive offset
        // takes the second branch, so the division never sees a zero divisor.
        val alpha = if (offset <= 0) {
            1.0f
        } else if (offset >= this.totalScrollRange) {
            0.0f
        } else {
            1 - scrollOffset * 1.0f / this.totalScrollRange
        }
        vsHeaderContent?.alpha = alpha
        gradientBlurView?.alpha = alpha
        updateCeilingAlpha(alpha)
    }

    // The ceiling background fades in once the header alpha drops to 0.4 or below.
    private fun updateCeilingAlpha(alpha: Float) {
        // At or below 0.4 the ceiling alpha rises linearly from 0 at header alpha 0.4 to 1 at
        // header alpha 0; for example, header alpha 0.2 gives 1 - 0.2 * 2.5 = 0.5.
        val ceilingAlpha = if (alpha > 0.4) {
            0f
        } else {
            val param = 1.toDouble() / 0.4
            (1 - alpha * param).toFloat()
        }
        ceilingBackground?.let {
            it.alpha = ceilingAlpha
            // A fully transparent ceiling is hidden, which is the case for every header alpha
            // above 0.4.
            it.setVisible(it.alpha > 0)
        }
    }
}
