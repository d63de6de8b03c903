/*
 * Holds one chart's id, title, description and tracks, and reports the id as its group id under
 * the chart group type.
 */
package com.talrabex.biz.explore.tab.chart

import com.talrabex.biz.explore.tab.chart.track.ChartTrackItem
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType

class ChartPagerData(
        val id: String,
        val title: String,
        val desc: String,
        val tracks: List<ChartTrackItem>
) : DataContext() {
    override fun groupId(): String = id

    override fun groupType(): GroupType= GroupType.Chart
}
