package com.talrabex.biz.search.result.artist.list.view_controller.recycler_view

import com.talrabex.biz.search.result.composite.data.ResultItemData

/**
 * The artist result list, filled by ArtistListViewController.
 */
interface ArtistRecyclerBinder {
    fun submitList(holderDataList: List<ResultItemData>)
}
