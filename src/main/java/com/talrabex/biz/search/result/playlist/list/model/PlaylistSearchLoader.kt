/*
 * Runs playlist-type searches through the shared search presenter. After every state change,
 * success or failure, it publishes a new snapshot of the presenter's current query, result groups,
 * load state and hasMore.
 */
package com.talrabex.biz.search.result.playlist.list.model

import com.talrabex.biz.search.result.entity_controller.SearchResultPresenter
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.net.data.SearchType
import com.talrabex.biz.search.result.playlist.list.data.PlaylistEntity
import com.talrabex.common.tea.EventContext

/**
 * des: PlaylistSearchLoader
 */
class PlaylistSearchLoader(
    query: String?,
    searchMethod: SearchMethod?,
    searchSessionId: String?,
    enterMethod: EnterMethod?,
    eventContext: EventContext?
) : SearchResultPresenter<PlaylistEntity>(
    query, searchMethod, searchSessionId, enterMethod, eventContext
) {
    override fun getSearchType(): SearchType = SearchType.PLAYLIST

    override fun notifyStateChanged() {
        resetSearch()
    }

    override fun onSearchSucceeded() {
        resetSearch()
    }

    override fun onSearchFailed() {
        resetSearch()
    }

    /**
     * Builds a new entity on every call, so each snapshot holds the values the presenter has at
     * that moment.
     */
    private fun resetSearch() {
        setEntity(PlaylistEntity(query, resultGroups, loadState, hasMore))
    }

    /**
     * Matches the page name the converter puts in each row's event context.
     */
    override fun getPageName(): String {
        return "playlist"
    }
}
