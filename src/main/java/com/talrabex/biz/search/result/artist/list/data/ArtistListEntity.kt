/*
 * Artist-list snapshot of a search, holding the query, result groups, load state and more-pages
 * flag, all passed unchanged to SearchResultSnapshot.
 */
package com.talrabex.biz.search.result.artist.list.data

import com.talrabex.biz.search.result.entity_controller.SearchResultGroupWrapper
import com.talrabex.biz.search.result.entity_controller.SearchResultSnapshot
import com.talrabex.common.arch.load.LoadState

class ArtistListEntity(
    query: String?,
    resultGroups: List<SearchResultGroupWrapper>,
    loadState: LoadState,
    hasMore: Boolean
) : SearchResultSnapshot(query, resultGroups, loadState, hasMore)
