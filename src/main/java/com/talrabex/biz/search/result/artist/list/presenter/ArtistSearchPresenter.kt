/*
 * Presenter for the artist search tab. It gives the shared search result presenter its page name
 * and search type. On a state change, a successful search or a failed search, it snapshots the
 * inherited query, result groups, load state and hasMore into a new ArtistListEntity and passes it
 * to setEntity.
 */
package com.talrabex.biz.search.result.artist.list.presenter

import com.talrabex.biz.search.result.artist.list.data.ArtistListEntity
import com.talrabex.biz.search.result.entity_controller.SearchResultPresenter
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.net.data.SearchType
import com.talrabex.common.tea.EventContext

class ArtistSearchPresenter(
        query: String?,
        searchMethod: SearchMethod?,
        searchSessionId: String?,
        enterMethod: EnterMethod?,
        eventContext: EventContext?,
) : SearchResultPresenter<ArtistListEntity>(
        query,
        searchMethod,
        searchSessionId,
        enterMethod,
        eventContext,
) {
    override fun getPageName(): String {
        return "artist"
    }

    override fun getSearchType(): SearchType {
        return SearchType.ARTIST
    }

    override fun notifyStateChanged() {
        publishEntity()
    }

    override fun onSearchSucceeded() {
        publishEntity()
    }

    override fun onSearchFailed() {
        publishEntity()
    }

    /**
     * All three callbacks above call this one method, so each of them publishes a full entity
     * rather than a partial update.
     */
    private fun publishEntity() {
        setEntity(ArtistListEntity(
                query,
                resultGroups,
                loadState,
                hasMore,
        ))
    }
}
