/*
 * Packs converted search rows with the paging flag and load state into a SearchResultHolderData,
 * adding no behaviour of its own.
 */
package com.talrabex.biz.search.result.all.view2

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.biz.search.result.entity_controller.SearchResultHolderData
import com.talrabex.common.arch.load.LoadState

class AllResultEntity(
    holderDataList: List<ResultItemData>,
    hasMore: Boolean ,
    loadState: LoadState
): SearchResultHolderData(holderDataList, hasMore, loadState)
