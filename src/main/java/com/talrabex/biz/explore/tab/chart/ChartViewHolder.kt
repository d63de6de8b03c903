/*
 * Builds one vertical block on each bind. For each chart it adds a clickable title, then a
 * RecyclerView of that chart's tracks followed by a return-top row. Clicks and impressions from
 * each chart's adapter go on to ChartActionListener with the chart attached. The kept lists let
 * onRefresh scroll every chart back to its start.
 */
package com.talrabex.biz.explore.tab.chart

import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.tab.ExploreTabViewHolder
import com.talrabex.biz.explore.tab.RefreshCallback
import com.talrabex.biz.explore.tab.chart.top.ReturnTopDiffCallback
import com.talrabex.biz.explore.tab.chart.top.ReturnTopViewHolder
import com.talrabex.biz.explore.tab.chart.track.ChartTrackItem
import com.talrabex.common.arch.tea.impression.ClientShowEventContext
import com.talrabex.common.arch.tea.impression.ClientShowListener
import com.talrabex.common.ui.e2v.adapter.AdapterItem
import com.talrabex.common.ui.indicator.basic.PagerIndicator
import com.talrabex.common.util.ext.getColor2
import com.bytedance.article.common.impression.ImpressionView

/**
 * The chart block of the discover feed: each chart's title (tap plays the chart) over its tracks
 * (tap plays from that track), ending with the return-top row.
 */
class ChartViewHolder(parent: ViewGroup, private val listener: ChartActionListener) :
    ExploreTabViewHolder(LinearLayout(parent.context).apply {
        orientation = LinearLayout.VERTICAL
        /**
         * Full width and wrap height, so the block grows with the number of charts.
         */
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }), RefreshCallback {

    // Combines the impression and return-top callbacks with the chart clicks, so one object serves
    // every nested adapter.
    interface ChartActionListener : ClientShowListener, ReturnTopViewHolder.ReturnTopActionListener {
        fun onTrackChartClick(item: ChartTrackItem, pos: Int, chart: ChartPagerData)
        fun onChartClick(data: ChartPagerData?)
        fun getPagerIndicator(): PagerIndicator?
    }

    // The cast holds because the constructor always passes a LinearLayout.
    private val container = itemView as LinearLayout
    // Holds the chart lists of the latest bind only; bindItem clears it together with the views.
    private val lists = mutableListOf<RecyclerView>()

    // Rebuilds the whole block on each bind. A row that is not a ChartPagerItem returns before the
    // removal, leaving the previous charts shown.
    override fun bindItem(position: Int, holderData: AdapterItem) {
        val item = holderData as? ChartPagerItem ?: return
        container.removeAllViews()
        lists.clear()
        item.chartPagers.forEach { chart ->
            container.addView(TextView(container.context).apply {
                text = chart.title
                setTextColor(getColor2(R.color.common_base2))
                textSize = 16f
                // setPadding takes pixels, while textSize above is in sp.
                setPadding(24, 24, 24, 24)
                setOnClickListener { listener.onChartClick(chart) }
            })
            // One adapter per chart, so a track click reports its own chart along with the
            // position.
            val adapter = ChartPagerAdapter(object : ChartPagerAdapter.ChartActionListener {
                override fun onItemClick(item: ChartTrackItem, position: Int) = listener.onTrackChartClick(item, position, chart)
                override fun onReturnTopClick() = listener.onReturnTopClick()
                override fun trackImpression(eventContext: ClientShowEventContext, impressionView: ImpressionView) = listener.trackImpression(eventContext, impressionView)
            })
            // The return-top row always comes last, so a chart with 10 tracks gives 11 rows.
            adapter.setItems(chart.tracks + ReturnTopDiffCallback())
            container.addView(RecyclerView(container.context).apply {
                layoutManager = LinearLayoutManager(context)
                this.adapter = adapter
                lists.add(this)
            })
        }
    }

    // Scrolls every chart list from the latest bind to its first row.
    override fun onRefresh() {
        lists.forEach { it.scrollToPosition(0) }
    }
}
