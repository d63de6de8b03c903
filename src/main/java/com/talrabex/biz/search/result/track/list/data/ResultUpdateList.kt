/*
 * Holder data for a flat list of result items, paging flag and load state, tagged with the update
 * type that produced it.
 */
package com.talrabex.biz.search.result.track.list.data

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.entity_controller.SearchResultHolderData
import com.talrabex.common.arch.load.LoadState

class ResultUpdateList(
    holderDataList: List<ResultItemData>,
    hasMore: Boolean,
    loadState: LoadState,
    val updateType: UpdateType
) : SearchResultHolderData(holderDataList, hasMore, loadState) {}
