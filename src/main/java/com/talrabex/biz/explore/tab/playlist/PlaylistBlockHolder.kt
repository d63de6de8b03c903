/*
 * Shows one explore section as a titled, tappable block whose playlists lay out in a grid that
 * scrolls sideways. A full bind takes the title, an optional row count and the playlists from a
 * PlaylistSectionBlock. A payload bind applies only the fields set on each PlaylistChange. The
 * adapter and spacing decoration are attached once in init, and the layout manager is replaced
 * whenever a row count arrives.
 */
package com.talrabex.biz.explore.tab.playlist

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.tab.ExploreTabViewHolder
import com.talrabex.biz.explore.tab.playlist.item.PlaylistAdapter
import com.talrabex.biz.explore.tab.playlist.item.PlaylistItem
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.clickWithDebounce
import com.talrabex.common.util.ext.view.inflate

class PlaylistBlockHolder(
    parent: ViewGroup,
    private val actionListener: PlaylistActionListener
) : ExploreTabViewHolder(parent.inflate(ExploreResources.layout.explore_block_playlist, false)) {

    /**
     * One listener object handles both the per-item actions of the adapter and the tap on the
     * whole block.
     */
    interface PlaylistActionListener : PlaylistAdapter.PlaylistActionListener {
        fun onAction(eventContext: EventContext?)
    }

    private val recyclerView: RecyclerView = itemView.findViewById(ExploreResources.id.explore_rv_playlist)
    private val titleView: TextView = itemView.findViewById(ExploreResources.id.explore_tv_playlist_block_title)
    private val containerView: View = itemView.findViewById(ExploreResources.id.explore_fl_playlist)

    private val itemAdapter by lazy {
        PlaylistAdapter(actionListener)
    }

    private val decoration by lazy {
        PlaylistSpacingDecoration()
    }

    init {
        setupRecyclerView()
    }

    override fun bindItem(position: Int, holderData: AdapterItem) {
        // Data of any other type is ignored, so the views keep whatever an earlier bind put in
        // them.
        val item = holderData as? PlaylistSectionBlock ?: return
        // The click handler is set again on every bind, so a reused holder reports the
        // eventContext of the item it now shows.
        containerView.clickWithDebounce {
            actionListener.onAction(item.eventContext)
        }
        titleView.text = item.title
        // When rowSize is null the current layout manager stays: two rows from init, or whatever
        // an earlier bind set.
        item.data?.rowSize?.let {
            setColumnCount(it)
        }
        this.itemAdapter.setItems(item.playlists.map { PlaylistItem(it) })
    }

    override fun bindItemWithPayloads(
        position: Int,
        holderData: AdapterItem,
        payloads: List<Any>
    ) {
        // Changes apply in payload order, so a later non-null field overrides an earlier one;
        // other payload types are skipped.
        val changeList = payloads.filterIsInstance<PlaylistSectionBlock.PlaylistChange>()
        changeList.forEach {
            it.title?.let { title ->
                titleView.text = title
            }
            it.playlists?.let { playlists ->
                itemAdapter.setItems(playlists.map { item ->
                    PlaylistItem(item)
                })
            }
            it.row?.let { row ->
                setColumnCount(row)
            }
        }
    }

    // Horizontal grid: the span count sets the number of rows.
    private fun setColumnCount(columnCount: Int) {
        // A new manager is built on every call, even if the count is unchanged; for example, a
        // rowSize of 3 gives three rows scrolling sideways.
        this.recyclerView.layoutManager =
            GridLayoutManager(itemView.context, columnCount, RecyclerView.HORIZONTAL, false)
    }

    /**
     * This runs from init so the adapter is attached before any bind, and turning off the animator
     * makes setItems swap the content without change animations.
     */
    private fun setupRecyclerView() {
        recyclerView.adapter = itemAdapter
        recyclerView.addItemDecoration(decoration)
        recyclerView.itemAnimator = null
        setColumnCount(2)
    }

    companion object {
        /**
         * Both gaps are converted to pixels once and shared by every holder.
         */
        private val horizontalGap = dip2px(16)
        private val verticalGap = dip2px(20)
    }

    private class PlaylistSpacingDecoration : RecyclerView.ItemDecoration() {
        /**
         * Every item gets the same offsets, 20dp above and 16dp to its right, and left and bottom
         * stay at zero.
         */
        override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
            outRect.top = verticalGap
            outRect.right = horizontalGap
        }
    }
}
