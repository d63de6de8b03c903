/*
 * Drives the explore tab header from the scroll of the nested block list. An accumulated scroll
 * offset cross-fades the gradient blur and the title mask, while nested scroll start and end swap
 * the pager indicator with the left title. The blur colour follows BackgroundColorConfig, and the
 * search icon follows the region service's in-China flag. Both listeners are registered during
 * construction, and release removes them again. reset puts the offset, the alphas and the title
 * back to their unscrolled state.
 */
package com.talrabex.biz.explore.tab.delegate

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.tab.scroll.nested.NestedParentRecyclerView
import com.talrabex.biz.explore.tab.scroll.nested.NestedScrollListener
import com.talrabex.biz.main.IRegionService
import com.talrabex.biz.main.RegionServiceLocator
import com.talrabex.biz.main.launch.LocationInfo
import com.talrabex.common.arch.config.BackgroundColorConfig
import com.talrabex.common.ui.gradient.GradientBlurView
import com.talrabex.common.ui.iconfont.IconFontView
import com.talrabex.common.ui.indicator.basic.PagerIndicator
import com.talrabex.common.util.ScreenUtil
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.view.setHeight
import com.talrabex.common.util.ext.view.setVisible
import kotlin.math.abs

class ExploreHeaderDelegate(parent: View, private val listener: HeaderListener) {
  /**
   * The lambda is kept in a field so that the same instance given to addListener can later be
   * given to removeListener. The category argument is ignored, and only the blur colour is
   * refreshed.
   */
  private val onTabChanged: (category: String) -> Unit = { updateGradientBlur() }

  private val regionListener = object: IRegionService.OnRegionChangeListener {
    override fun onRegionChange(inChina: Boolean, locationInfo: LocationInfo?) {
      searchIconView?.setVisible(inChina)
    }
  }

  private var gradientBlurView: GradientBlurView? = null
  /**
   * This is a running sum of vertical scroll deltas in pixels and is never read back from the
   * list. reset zeroes it together with resetScroll so the fade restarts from the top.
   */
  private var scrollOffset = 0
  private var titleMaskView: View? = null
  private var searchIconView: IconFontView? = null
  private var blockRecyclerView: NestedParentRecyclerView? = null
  private var pagerIndicator: PagerIndicator? = null
  private var leftTitleView: TextView? = null
  private var statusStubView: View? = null
  private var titleStatusStubView: View? = null

  init {
    bindViews(parent)
    bindListeners(listener)
    RegionServiceLocator.getRegionService()?.registerListener(regionListener)
  }

  private fun bindViews(parent: View) {
    gradientBlurView = parent.findViewById<GradientBlurView>(ExploreResources.id.explore_navigation_gradient_blur)?.apply {
      setAngle(20.0f)
    }
    // Runs after gradientBlurView is assigned so the initial colour is applied. When that view is
    // missing, the safe call does nothing.
    updateGradientBlur()
    titleMaskView = parent.findViewById(ExploreResources.id.explore_title_mask)
    searchIconView = parent.findViewById(ExploreResources.id.explore_ifv_search)
    pagerIndicator = parent.findViewById(ExploreResources.id.explore_header_tab)
    leftTitleView = parent.findViewById(ExploreResources.id.explore_left_title)
    statusStubView = parent.findViewById<View>(ExploreResources.id.explore_status_stub).apply {
      setHeight(ScreenUtil.getStatusBarHeight())
    }
    titleStatusStubView = parent.findViewById<View>(ExploreResources.id.explore_title_status_stub).apply {
      setHeight(ScreenUtil.getStatusBarHeight())
    }
    blockRecyclerView = parent.findViewById(ExploreResources.id.explore_rv_block)
  }

  private fun bindListeners(listener: HeaderListener) {
    searchIconView?.setOnClickListener(SearchClickListener(listener))
    blockRecyclerView?.setScrollListener(object: NestedScrollListener {
      override fun onScrollStart() {
        setTitleVisible(true)
      }

      override fun onScrollEnd() {
        setTitleVisible(false)
        listener.onScrollSettled()
      }
    })
    blockRecyclerView?.addOnScrollListener(object: RecyclerView.OnScrollListener() {
      override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        scrollOffset += dy
        val navBarHeight = navBarHeight
        // Fade the blur out and the title mask in over the navigation bar height.
        val p = 1f.coerceAtMost(abs(scrollOffset) / navBarHeight)
        val progress = 1 - p
        gradientBlurView?.alpha = progress
        titleMaskView?.alpha = 1 - progress
      }
    })
    BackgroundColorConfig.addListener(onTabChanged)
  }

  private fun setTitleVisible(visible: Boolean) {
    pagerIndicator?.setVisible(visible)
    // The indicator and the left title always get opposite visibility.
    leftTitleView?.setVisible(!visible)
  }

  private fun updateGradientBlur() {
    gradientBlurView?.setColor(BackgroundColorConfig.getDimmedColor())
  }

  fun reset() {
    setTitleVisible(false)
    blockRecyclerView?.resetScroll()
    scrollOffset = 0
    // These are the alphas the scroll formula gives at offset 0.
    gradientBlurView?.alpha = 1.0f
    titleMaskView?.alpha = 0.0f
  }

  fun getPagerIndicator(): PagerIndicator? {
    return pagerIndicator
  }

  fun release() {
    BackgroundColorConfig.removeListener(onTabChanged)
    RegionServiceLocator.getRegionService()?.unregisterListener(regionListener)
  }

  private class SearchClickListener(private val listener: HeaderListener): View.OnClickListener {
    override fun onClick(v: View?) {
      listener.onSearchClick()
    }
  }

  interface HeaderListener {
    fun onSearchClick()
    fun onScrollSettled()
  }

  companion object {
    /**
     * Read once as a Float from the dimension resource and shared by all instances.
     */
    private val navBarHeight = dimensionPixelSize(ExploreResources.dimen.arch_navigation_bar_height).toFloat()
  }
}
