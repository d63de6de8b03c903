/*
 * Shows more-action items in a horizontal RecyclerView through an ActionAdapter and passes new
 * item lists to that adapter. Call bind once on the inflated layout before submit. Until then the
 * adapter is null and submitted lists are dropped. Taps on items go to the listener given to bind.
 */
package com.talrabex.biz.playing.more.actions

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.more.actions.adapter.ActionAdapter
import com.talrabex.biz.playing.more.actions.adapter.ActionItemDecoration
import com.talrabex.biz.playing.more.actions.adapter.viewholder.ExtendedActionListener
import com.talrabex.biz.playing.more.actions.data.MoreActionItem

class ActionsBinder : ActionListView {
    private var recyclerView: RecyclerView? = null
    private var adapter: ActionAdapter? = null

    fun bind(parentView: View, listener: ExtendedActionListener) {
        attach(parentView, listener)
    }

    private fun attach(view: View, listener: ExtendedActionListener) {
        setup(view, listener)
    }

    private fun setup(view: View, listener: ExtendedActionListener) {
        // The view is looked up by id in the given parent. If playing_actions_view is absent,
        // recyclerView stays null and the safe calls below skip adapter, layout manager and
        // decoration.
        recyclerView = view.findViewById(R.id.playing_actions_view)
        adapter = ActionAdapter(listener)
        recyclerView?.adapter = adapter
        // The layout is horizontal and not reversed, so items run in list order from the start
        // edge.
        recyclerView?.layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
        recyclerView?.addItemDecoration(ActionItemDecoration())
    }

    override fun submit(actionHolderDataList: List<MoreActionItem>) {
        adapter?.setItems(actionHolderDataList)
    }
}
