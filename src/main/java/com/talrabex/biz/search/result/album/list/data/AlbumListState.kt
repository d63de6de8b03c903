/*
 * Typed render state for the album list: the holder rows, whether more results exist, and the load
 * state.
 */
package com.talrabex.biz.search.result.album.list.data

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.entity_controller.SearchResultHolderData
import com.talrabex.common.arch.load.LoadState

/**
 * Built only by AlbumListDataSource in this package; it adds nothing to its parent.
 */
class AlbumListState(
        holderDataList: List<ResultItemData>,
        hasMore: Boolean,
        loadState: LoadState
) : SearchResultHolderData(holderDataList, hasMore, loadState)
