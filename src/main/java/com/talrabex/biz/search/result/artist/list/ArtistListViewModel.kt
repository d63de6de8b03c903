/*
 * Starts an artist search by creating an ArtistSearchPresenter from the query parameters and using
 * it as the entity controller. That presenter is then wrapped in an Entity2ViewDataController with
 * an ArtistEntityConverter, so converted data flows into viewData.
 */
package com.talrabex.biz.search.result.artist.list

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.search.result.SearchResultViewModel
import com.talrabex.biz.search.result.artist.list.data.ArtistListEntity
import com.talrabex.biz.search.result.artist.list.data.ArtistListItemsEntity
import com.talrabex.biz.search.result.artist.list.presenter.ArtistEntityConverter
import com.talrabex.biz.search.result.artist.list.presenter.ArtistSearchPresenter
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Entity2ViewDataController

class ArtistListViewModel :
    SearchResultViewModel<ArtistListEntity, ArtistListItemsEntity>() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Each call replaces entityController and entityView with new instances, so the previous
     * view-data controller is no longer referenced from here.
     */
    override fun startSearch(
        query: String?,
        searchMethod: SearchMethod?,
        requestId: String?,
        enterMethod: EnterMethod?,
        pageContext: EventContext?
    ) {
        // All five arguments are passed to PatchProxy; when the proxy handles the call, the
        // existing controllers stay in place.
        if (PatchProxy.proxy(arrayOf(query, searchMethod, requestId, enterMethod, pageContext), this, changeQuickRedirect, false, 13770).isSupported) {
            return
        }
        ArtistSearchPresenter(
            query,
            searchMethod,
            requestId,
            enterMethod,
            pageContext
        ).also {
            // 建立 entityController
            entityController = it

            // 建立 entityView
            entityView = Entity2ViewDataController(
                ArtistEntityConverter(),
                it
            )

            // The listener is registered right after entityView is assigned, and every converted
            // data object is pushed into viewData through updateValue.
            entityView?.setListener { data ->
                if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 13769).isSupported) {
                    return@setListener
                }
                viewData.updateValue(data)
            }
        }
    }
}
