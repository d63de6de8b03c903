package com.talrabex.biz.search.result.album.list.view_controller.recycler_view

import com.talrabex.biz.search.result.composite.data.ResultItemData

/**
 * The album result list, filled by AlbumListViewController.
 */
interface AlbumListView {
    fun updateData(data: List<ResultItemData>)
}
