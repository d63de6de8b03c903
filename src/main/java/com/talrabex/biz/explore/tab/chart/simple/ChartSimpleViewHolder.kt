package com.talrabex.biz.explore.tab.chart.simple

import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.explore.tab.chart.ChartViewHolderBase

/**
 * The plain row of a chart page (view type 1).
 */
class ChartSimpleViewHolder(parent: ViewGroup) : ChartViewHolderBase(TextView(parent.context))
