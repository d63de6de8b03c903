/*
 * Receives each new album list state to display.
 */
package com.talrabex.biz.search.result.album.list.view_controller

import com.talrabex.biz.search.result.album.list.data.AlbumListState

interface AlbumListView {

    fun render(viewData: AlbumListState)

}
