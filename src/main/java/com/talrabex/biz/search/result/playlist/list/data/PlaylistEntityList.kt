package com.talrabex.biz.search.result.playlist.list.data

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.entity_controller.SearchResultHolderData
import com.talrabex.common.arch.load.LoadState

/**
 * des: PlaylistEntityList
 */
class PlaylistEntityList(
    holderDataList: List<ResultItemData>,
    hasMore: Boolean,
    loadState: LoadState
) : SearchResultHolderData(holderDataList, hasMore, loadState)
