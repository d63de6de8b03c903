/*
 * Immutable chart with id, title, description and track request contexts, compared by value.
 */
package com.talrabex.biz.explore.tab.e2v.block

import com.talrabex.common.arch.net.RequestContext

data class ChartDataEntity(
    val id: String,
    val title: String,
    val desc: String,
    val tracks: List<RequestContext>
)
