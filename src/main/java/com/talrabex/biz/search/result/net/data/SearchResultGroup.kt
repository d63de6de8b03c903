/*
 * One group of search results, with its paging cursor and more flag, its items, display title and
 * view-all flag.
 */
package com.talrabex.biz.search.result.net.data

import com.talrabex.common.arch.net.entity.BaseInfo

class SearchResultGroup(
    var id: String? = null,
    var nextCursor: String? = null,
    var hasMore: Boolean? = null,
    var data: List<SearchResultInfo>? = null,
    var displayViewAll: Boolean? = null,
    var displayTitle: String? = null,
) : BaseInfo
