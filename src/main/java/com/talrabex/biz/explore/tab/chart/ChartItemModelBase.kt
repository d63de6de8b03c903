/*
 * Common abstract base for chart adapter items, forwarding the view type.
 */
package com.talrabex.biz.explore.tab.chart

import com.talrabex.common.ui.e2v.adapter.AdapterItem

abstract class ChartItemModelBase(type: Int) : AdapterItem(type)
