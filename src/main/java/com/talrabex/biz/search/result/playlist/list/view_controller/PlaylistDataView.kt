/*
 * Receiver for each converted playlist list, implemented by the list presenter.
 */
package com.talrabex.biz.search.result.playlist.list.view_controller

import com.talrabex.biz.search.result.playlist.list.data.PlaylistEntityList

/**
 * des: PlaylistDataView
 */

interface PlaylistDataView {
    fun onDataChanged(viewData: PlaylistEntityList)
}
