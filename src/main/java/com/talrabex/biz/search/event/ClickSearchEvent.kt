/*
 * Event named click_search carrying the query and how the search started.
 */
package com.talrabex.biz.search.event

import com.talrabex.common.tea.event.BaseEvent

internal class ClickSearchEvent(
    val query: String,
    val searchMethod: String,
) : BaseEvent(name = "click_search")
