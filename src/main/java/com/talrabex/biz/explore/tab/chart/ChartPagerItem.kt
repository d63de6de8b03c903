/*
 * Explore tab item of view type 2 that wraps the list of chart pagers.
 */
package com.talrabex.biz.explore.tab.chart

import com.talrabex.biz.explore.tab.ExploreTabItem
import com.talrabex.common.ui.e2v.diff.DiffItem

class ChartPagerItem(val chartPagers: List<ChartPagerData>) : ExploreTabItem(2) {
    override fun isSameItem(oldData: DiffItem): Boolean {
        if (oldData !is ChartPagerItem){
          return false
        }
        // Items match when their chart id lists are equal in order, so [a,b] and [b,a] differ,
        // while titles and tracks are ignored.
        val oldChartIds = oldData.chartPagers.map { it.id }
        val newChartIds = chartPagers.map { it.id }
        return  oldChartIds == newChartIds
    }
}
