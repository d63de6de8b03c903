/*
 * Plain holder for search request identifiers and paging state; only requestId can be reassigned
 * after construction.
 */
package com.talrabex.common.arch.tea

open class SearchParams(
    var requestId: String = "",
    val searchId: String = "",
    val searchSessionId: String? = null,
    private val isCache: Boolean = false,
    private val hasMore: Boolean = false,
    private val maxCursor: String = ""
) {
}
