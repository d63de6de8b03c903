/*
 * Wires the block RecyclerView under the parent view to an ExploreTabAdapter built from the given
 * listener. The list gets a vertical linear layout, a fixed top gap above each item and no item
 * animator. Callers push items through setBlocks, and both scroll methods call the adapter's
 * notifyListeners before moving to position 0.
 */
package com.talrabex.biz.explore.tab.delegate

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.tab.ExploreTabAdapter
import com.talrabex.biz.explore.tab.ExploreTabItem
import com.talrabex.common.util.ext.dip2px

class ExploreBlockDelegate(parent: View, actionListener: ExploreBlockListener) {
  private val spacingDecoration by lazy { TopSpacingItemDecoration() }

  private var recyclerView: RecyclerView? = null
  private var blockAdapter: ExploreTabAdapter? = null

  init {
    bindRecycler(parent, actionListener)
  }

  private fun bindRecycler(
    parent: View,
    actionListener: ExploreBlockListener
  ) {
    blockAdapter = ExploreTabAdapter(actionListener)

    recyclerView = parent.findViewById<RecyclerView>(ExploreResources.id.explore_rv_block).apply {
      adapter = blockAdapter
      layoutManager = LinearLayoutManager(context)
      addItemDecoration(spacingDecoration)
      // Setting the animator to null turns off RecyclerView's default add, remove and change
      // animations.
      itemAnimator = null
    }
  }

  fun smoothScrollToTop() {
    blockAdapter?.notifyListeners()
    recyclerView?.smoothScrollToPosition(0)
  }

  fun scrollToTop() {
    resetAdapter()
    recyclerView?.scrollToPosition(0)
  }

  fun resetAdapter() {
    blockAdapter?.notifyListeners()
  }

  fun setBlocks(blocks: List<ExploreTabItem>) {
    blockAdapter?.setItems(blocks)
  }

  private class TopSpacingItemDecoration: RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
      outRect: Rect,
      itemPosition: Int,
      parent: RecyclerView
    ) {
      // The gap applies to every position, including the first, so the first block is pushed down
      // too.
      outRect.top = blockSpacing
    }
  }

  companion object {
    /**
     * Computed once when the companion is first used, then shared by every decoration instance.
     */
    private val blockSpacing = dip2px(24)
  }

  interface ExploreBlockListener : ExploreTabAdapter.ExploreTabActionListener
}
