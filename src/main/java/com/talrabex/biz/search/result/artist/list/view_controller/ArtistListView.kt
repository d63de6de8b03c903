/*
 * Contract for a view that displays a converted artist list entity.
 */
package com.talrabex.biz.search.result.artist.list.view_controller

import com.talrabex.biz.search.result.artist.list.data.ArtistListItemsEntity

interface ArtistListView {

    fun render(viewData: ArtistListItemsEntity)
}
