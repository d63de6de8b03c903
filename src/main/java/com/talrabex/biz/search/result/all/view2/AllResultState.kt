package com.talrabex.biz.search.result.all.view2

import com.talrabex.biz.search.result.entity_controller.SearchResultGroupWrapper
import com.talrabex.biz.search.result.entity_controller.SearchResultSnapshot
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.player.queue.api.IPlayable

/**
 * Represents the state of the all search result.
 *
 * @param playable Current playable of the play queue, if any
 */
class AllResultState(
    query: String?,
    resultGroups: List<SearchResultGroupWrapper>,
    loadState: LoadState,
    hasMore: Boolean,
    val playable: IPlayable?
) : SearchResultSnapshot(
    query,
    resultGroups,
    loadState,
    hasMore
)
