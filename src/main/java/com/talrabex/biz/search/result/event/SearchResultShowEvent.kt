package com.talrabex.biz.search.result.event

/**
 * Sent when a search result comes into view.
 */
class SearchResultShowEvent : BaseResultEvent("search_result_show")
