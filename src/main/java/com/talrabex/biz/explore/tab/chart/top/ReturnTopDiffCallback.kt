/*
 * Diff model for the return-top chart row, built with view type 2; any two instances count as the
 * same item with the same content.
 */
package com.talrabex.biz.explore.tab.chart.top

import com.talrabex.biz.explore.tab.chart.ChartItemModelBase
import com.talrabex.common.ui.e2v.diff.DiffItem

// 2 is the return-top view type
class ReturnTopDiffCallback : ChartItemModelBase(2) {
    override fun isSameItem(oldData: DiffItem): Boolean {
        return oldData is ReturnTopDiffCallback
    }

    override fun hasSameContent(oldData: DiffItem): Boolean {
        return oldData is ReturnTopDiffCallback
    }
}
