/*
 * Receives the full result item list to show; implementations choose how to apply it.
 */
package com.talrabex.biz.search.result.track.list.view_controller.recycler_view

import com.talrabex.biz.search.result.composite.data.ResultItemData

interface TrackHolderDataSink {
    fun setHolderData(holderDataList: List<ResultItemData>)
}
