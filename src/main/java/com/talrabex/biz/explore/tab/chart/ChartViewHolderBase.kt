/*
 * Shared base type for the holders the chart adapter creates.
 */
package com.talrabex.biz.explore.tab.chart

import android.view.View
import com.talrabex.common.ui.e2v.adapter.ItemViewHolder

abstract class ChartViewHolderBase(view: View) : ItemViewHolder(view)
