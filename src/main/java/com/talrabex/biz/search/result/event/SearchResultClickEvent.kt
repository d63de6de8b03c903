package com.talrabex.biz.search.result.event

/**
 * Sent when a search result is tapped; the result's event context fills the fields.
 */
class SearchResultClickEvent : BaseResultEvent("search_result_click")
