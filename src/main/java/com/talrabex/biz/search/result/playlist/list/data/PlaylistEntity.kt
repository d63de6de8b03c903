package com.talrabex.biz.search.result.playlist.list.data

import com.talrabex.biz.search.result.entity_controller.SearchResultGroupWrapper
import com.talrabex.biz.search.result.entity_controller.SearchResultSnapshot
import com.talrabex.common.arch.load.LoadState

/**
 * des: PlaylistEntity
 */
class PlaylistEntity(
    query: String?,
    resultGroups: List<SearchResultGroupWrapper>,
    loadState: LoadState,
    hasMore: Boolean
) : SearchResultSnapshot(query, resultGroups, loadState, hasMore)
