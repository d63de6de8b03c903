/*
 * View model for album search results. Each startSearch call builds a new AlbumSearchController
 * from the query arguments and makes it the entity controller. It pairs that controller with an
 * AlbumListDataSource in an Entity2ViewDataController, which turns entities into AlbumListState.
 */
package com.talrabex.biz.search.result.album.list

import com.talrabex.biz.search.result.SearchResultViewModel
import com.talrabex.biz.search.result.album.list.controller.AlbumListDataSource
import com.talrabex.biz.search.result.album.list.controller.AlbumSearchController
import com.talrabex.biz.search.result.album.list.data.AlbumListState
import com.talrabex.biz.search.result.album.list.data.AlbumSearchEntity
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Entity2ViewDataController

class AlbumListController : SearchResultViewModel<AlbumSearchEntity, AlbumListState>() {

    override fun startSearch(
        query: String?,
        searchMethod: SearchMethod?,
        searchSource: String?,
        enterMethod: EnterMethod?,
        eventContext: EventContext?
    ) {
        val searchController = AlbumSearchController(query, searchMethod, searchSource, enterMethod, eventContext)
        entityController = searchController
        entityView = Entity2ViewDataController<AlbumSearchEntity, AlbumListState>(AlbumListDataSource(), searchController)
        // Each converted AlbumListState is written into viewData, which AlbumListPresenter
        // observes and renders. A repeated search swaps in a new converter and listener.
        entityView?.setListener {
            viewData.updateValue(it)
        }
    }

}
