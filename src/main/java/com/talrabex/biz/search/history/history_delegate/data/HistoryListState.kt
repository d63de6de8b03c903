/*
 * Converted history items paired with either the empty or the ok load state.
 */
package com.talrabex.biz.search.history.history_delegate.data

import com.talrabex.common.arch.load.LoadState

class HistoryListState(
    val holderDataList: List<FlowItem>,
    val loadState: LoadState,
)
