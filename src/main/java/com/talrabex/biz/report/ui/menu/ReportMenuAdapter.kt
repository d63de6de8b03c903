/*
 * Shows report reasons as a RecyclerView list of text rows and passes a tapped row's position and
 * reason to a ReasonListener. setItems replaces the whole list, and each bound row takes its label
 * and reason from its ReportMenuItem.
 */
package com.talrabex.biz.report.ui.menu

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.report.R
import com.talrabex.biz.report.ui.define.ReportOption

/**
 * The report reasons as a list; a tap hands the row's reason to the listener.
 */
class ReportMenuAdapter(private val listener: ReasonListener) : RecyclerView.Adapter<ReportMenuAdapter.Holder>() {

    interface ReasonListener {
        fun onReasonClick(position: Int, reasonOption: ReportOption)
    }

    private var items: List<ReportMenuItem> = emptyList()

    fun setItems(items: List<ReportMenuItem>) {
        this.items = items
        // The list is swapped whole, so every row is rebound rather than diffed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.report_menu_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.textView.text = item.text
        // adapterPosition is read at tap time, so it gives the row's current position. The option
        // is the one captured when the row was bound.
        holder.itemView.setOnClickListener { listener.onReasonClick(holder.adapterPosition, item.option) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view.findViewById(R.id.report_tv_menu_item)
    }
}
