/*
 * Entry point through which one prepared update list reaches the view layer.
 */
package com.talrabex.biz.search.result.track.list.view_controller

import com.talrabex.biz.search.result.track.list.data.ResultUpdateList

interface TrackListDataReceiver {
    fun renderViewData(viewData: ResultUpdateList)
}
