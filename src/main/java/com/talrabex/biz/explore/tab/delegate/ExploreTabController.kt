/*
 * Builds the block, refresh, header and state view delegates over one parent view and hands each
 * the same ExploreTabListener, which extends all four delegates' listener interfaces. Its public
 * methods forward to the matching delegate. reset combines a jump to the top with the header and
 * refresh resets.
 */
package com.talrabex.biz.explore.tab.delegate

import android.view.View
import com.talrabex.biz.explore.tab.ExploreTabItem
import com.talrabex.biz.explore.tab.ExploreViewData
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.ui.indicator.basic.PagerIndicator
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ExploreTabController(parent: View, private val listener: ExploreTabListener) {
  private var headerDelegate: ExploreHeaderDelegate? = null
  private var blockDelegate: ExploreBlockDelegate? = null
  private var updateDelegate: RefreshDelegate? = null
  private var indicatorDelegate: StateViewDelegate? = null

  init {
    bindDelegates(parent, listener)
  }

  private fun bindDelegates(parent: View, listener: ExploreTabListener) {
    blockDelegate = ExploreBlockDelegate(parent, listener)
    updateDelegate = RefreshDelegate(parent, listener)
    headerDelegate = ExploreHeaderDelegate(parent, listener)
    indicatorDelegate = StateViewDelegate(parent, listener)
  }

  fun setData(data: List<ExploreViewData>) {
    // Only ExploreTabItem entries reach the block list, and entries of any other ExploreViewData
    // type are dropped.
    blockDelegate?.setBlocks(data.filterIsInstance<ExploreTabItem>())
  }

  fun reset() {
    // The list jumps to position 0 before the header zeroes its offset and alphas, so both match
    // the top of the list.
    scrollToTop()
    headerDelegate?.reset()
    updateDelegate?.reset()
  }

  fun getRefreshLayout(): SmartRefreshLayout? {
    return updateDelegate?.getRefreshHeader()
  }

  fun smoothScrollToTop() {
    blockDelegate?.smoothScrollToTop()
  }

  fun scrollToTop() {
    blockDelegate?.scrollToTop()
  }

  fun setLoadState(state: LoadState) {
    indicatorDelegate?.showState(state)
  }

  fun resetBlocks() {
    blockDelegate?.resetAdapter()
  }

  fun release() {
    // The header registers its colour and region listeners when it is constructed, and this call
    // is what detaches them.
    headerDelegate?.release()
  }

  fun getPagerIndicator(): PagerIndicator? {
    return headerDelegate?.getPagerIndicator()
  }

  interface ExploreTabListener : ExploreHeaderDelegate.HeaderListener, ExploreBlockDelegate.ExploreBlockListener,
    RefreshDelegate.RefreshListener, StateViewDelegate.RetryListener
}
