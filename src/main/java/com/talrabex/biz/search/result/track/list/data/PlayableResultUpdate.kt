/*
 * Extends a search result snapshot (query, groups, load state, more-pages flag) with an optional
 * playable and an update type, so one object carries both result state and playback context.
 */
package com.talrabex.biz.search.result.track.list.data

import com.talrabex.biz.search.result.entity_controller.SearchResultGroupWrapper
import com.talrabex.biz.search.result.entity_controller.SearchResultSnapshot
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.player.queue.api.IPlayable

class PlayableResultUpdate(
    query: String?,
    resultGroups: List<SearchResultGroupWrapper>,
    loadState: LoadState,
    hasMore: Boolean,
    val playable: IPlayable?,
    val updateType: UpdateType
) : SearchResultSnapshot(query, resultGroups, loadState, hasMore) {
}
