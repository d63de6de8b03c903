/*
 * Holds a fixed list of row data together with the hasMore flag and load state that accompany it.
 */
package com.talrabex.biz.search.result.entity_controller

import com.talrabex.biz.search.result.composite.data.ResultItemData
import com.talrabex.common.arch.load.LoadState

abstract class SearchResultHolderData(
    val holderDataList: List<ResultItemData>,
    val hasMore: Boolean,
    val loadState: LoadState)
