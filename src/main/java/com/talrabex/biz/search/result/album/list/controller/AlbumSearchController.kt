/*
 * Runs album-type searches on top of the shared result presenter. The state change, search success
 * and search failure callbacks all do the same thing: they publish a new album snapshot built from
 * the presenter's current query, result groups, load state and paging flag.
 */
package com.talrabex.biz.search.result.album.list.controller

import com.talrabex.biz.search.result.album.list.data.AlbumSearchEntity
import com.talrabex.biz.search.result.entity_controller.SearchResultPresenter
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.net.data.SearchType
import com.talrabex.common.tea.EventContext

/**
 * 专辑搜索控制器
 */
class AlbumSearchController(
        query: String?,
        searchMethod: SearchMethod?,
        searchSessionId: String?,
        enterMethod: EnterMethod?,
        eventContext: EventContext?
) : SearchResultPresenter<AlbumSearchEntity>(query, searchMethod, searchSessionId, enterMethod, eventContext) {

    override fun getSearchType(): SearchType {
        return SearchType.ALBUM
    }

    override fun notifyStateChanged() {
        this.resetSearch()
    }

    override fun onSearchSucceeded() {
        this.resetSearch()
    }

    override fun onSearchFailed() {
        this.resetSearch()
    }

    /**
     * The snapshot copies the inherited fields at call time, so it reflects whatever the base
     * presenter has set just before the callback.
     */
    private fun resetSearch() {
        this.setEntity(AlbumSearchEntity(query, resultGroups, loadState, hasMore))
    }

    /**
     * Matches the "album" channel string that AlbumListDataSource puts into each item's event
     * context.
     */
    override fun getPageName(): String {
        return "album"
    }

}
