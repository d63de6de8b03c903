/*
 * Shows a block of radio cards as a horizontally scrolling grid with a title, inside one row of
 * the explore tab. The constructor wires a RadioAdapter and a spacing decoration and starts the
 * grid at two rows. bindItem fills the title and cards from a RadioSection and applies its
 * rowSize. A payload bind changes only the fields a RadioSectionPayload carries. Every span-count
 * change installs a fresh GridLayoutManager.
 */
package com.talrabex.biz.explore.tab.radio

import android.graphics.Rect
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.tab.ExploreTabViewHolder
import com.talrabex.biz.explore.tab.radio.item.RadioAdapter
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.inflate

class RadioBlockViewHolder(parent: ViewGroup, private val mActionListener: ActionListener) :
    ExploreTabViewHolder(inflate(parent, R.layout.explore_block_radio, false)) {

    interface ActionListener : RadioAdapter.ActionListener

    private val recyclerView: RecyclerView = itemView.findViewById(R.id.explore_rv_radio)
    private val titleView: TextView = itemView.findViewById(R.id.explore_tv_radio_block_title)

    /**
     * The block's listener is handed to the adapter, so card clicks and impressions reach the
     * block's owner.
     */
    private val adapter: RadioAdapter by lazy { RadioAdapter(mActionListener) }
    private val itemDecoration: RadioItemDecoration by lazy { RadioItemDecoration() }

    companion object {
        private val rightSpacing = dip2px(16)
        private val topSpacing = dip2px(20)
    }

    init {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(itemDecoration)
        // With no animator, setItems updates redraw without the default change animations.
        recyclerView.itemAnimator = null
        // Two rows is the starting value, used until a section supplies rowSize.
        setSpanCount(2)
    }

    override fun bindItem(position: Int, holderData: AdapterItem) {
        if (holderData !is RadioSection) {
            return
        }
        titleView.text = holderData.title
        adapter.setItems(holderData.radios)
        // A null data or rowSize keeps the current rows. A value, even an unchanged one, replaces
        // the layout manager.
        holderData.data?.rowSize?.let { setSpanCount(it) }
    }

    override fun bindItemWithPayloads(position: Int, holderData: AdapterItem, payloads: List<Any>) {
        super.bindItemWithPayloads(position, holderData, payloads)
        val radioPayloads = payloads.filterIsInstance<RadioSection.RadioSectionPayload>()
        // Payloads are applied in list order, so for any field a later payload overrides an
        // earlier one.
        radioPayloads.forEach {
            it.radios?.let { radios -> adapter.setItems(radios) }
            it.title?.let { title -> titleView.text = title }
            it.row?.let { row -> setSpanCount(row) }
        }
    }

    private fun setSpanCount(spanCount: Int) {
        // In a horizontal grid, spanCount is the number of rows and items fill column by column.
        // For example, 2 rows and 5 radios give 3 columns.
        recyclerView.layoutManager = GridLayoutManager(itemView.context, spanCount, GridLayoutManager.HORIZONTAL, false)
    }

    class RadioItemDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
            // Every card gets the same pixel offsets, including cards in the first row and the
            // last column.
            outRect.top = topSpacing
            outRect.right = rightSpacing
        }
    }
}
