/*
 * Holds the converted artist item data with the more-pages flag and load state, passed unchanged
 * to SearchResultHolderData.
 */
package com.talrabex.biz.search.result.artist.list.data

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.entity_controller.SearchResultHolderData
import com.talrabex.common.arch.load.LoadState

class ArtistListItemsEntity(
    holderDataList: List<ResultItemData>,
    hasMore: Boolean,
    loadState: LoadState
) : SearchResultHolderData(holderDataList, hasMore, loadState)
