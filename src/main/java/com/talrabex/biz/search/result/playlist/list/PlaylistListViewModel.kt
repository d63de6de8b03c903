/*
 * Builds the playlist search pipeline each time a search starts. A loader that carries the query
 * and tracking details becomes the entity source. An entity-to-view-data controller converts its
 * playlist entities and feeds every result into the inherited view data. The patch proxy can
 * short-circuit both startSearch and the listener.
 */
package com.talrabex.biz.search.result.playlist.list

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.result.SearchResultViewModel
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.playlist.list.data.PlaylistEntity
import com.talrabex.biz.search.result.playlist.list.data.PlaylistEntityList
import com.talrabex.biz.search.result.playlist.list.model.PlaylistEntityConverter
import com.talrabex.biz.search.result.playlist.list.model.PlaylistSearchLoader
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Entity2ViewDataController

class PlaylistListViewModel : SearchResultViewModel<PlaylistEntity, PlaylistEntityList>() {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun startSearch(
        query: String?,
        searchMethod: SearchMethod?,
        searchSessionId: String?,
        enterMethod: EnterMethod?,
        context: EventContext?
    ) {
        if (PatchProxy.proxy(
                arrayOf(query, searchMethod, searchSessionId, enterMethod, context),
                this,
                changeQuickRedirect,
                false,
                13886
            ).isSupported
        ) {
            return
        }
        // All five arguments go to the loader unchanged, nulls included, and nothing here checks
        // them.
        val loader = PlaylistSearchLoader(
            query,
            searchMethod,
            searchSessionId,
            enterMethod,
            context
        )
        // A new search replaces both fields, so this view model no longer refers to the previous
        // loader and controller. The same loader instance is also the source that the converting
        // controller reads from.
        entityController = loader
        entityView = Entity2ViewDataController(PlaylistEntityConverter(), loader)
        entityView?.setListener {
            if (PatchProxy.proxy(
                    arrayOf(it),
                    this,
                    changeQuickRedirect,
                    false,
                    13885
                ).isSupported
            ) {
                return@setListener
            }
            // Each value the controller delivers goes to viewData.update, and viewData is what the
            // presenter observes.
            viewData.update(it)
        }
    }
}
