/*
 * Search response body carrying a nullable list of result groups.
 */
package com.talrabex.biz.search.result.net.data

import com.talrabex.common.arch.net.BaseResponse

class SearchResponse(
    var resultGroups: List<SearchResultGroup>?
) : BaseResponse()
