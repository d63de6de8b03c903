package com.talrabex.biz.search.result.event

import com.talrabex.common.tea.event.BaseEvent

/**
 * Sent when a result tab has loaded for a query, with how the search was entered and how it ended.
 */
class SearchResultEvent(
    val query: String?,
    val searchMethod: String?,
    val searchEnterMethod: String?,
    val searchStatus: String?,
    val searchTabName: String?
) : BaseEvent("search_result")
