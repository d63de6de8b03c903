/*
 * Bridges a search bar and the screen hosting it: bar callbacks come in through SearchBarListener,
 * the text is published on a live data, and submits, clears, track ids and add-track results go to
 * whichever handler or listener is set. When a handler or listener is null, forwarding is skipped.
 */
package com.talrabex.biz.search

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.page.MainThreadLiveData

class SearchBinder: SearchBarListener{
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var eventHandler: SearchEventHandler? = null
    private var visibilityHandler: SearchBarVisibility? = null
    private var trackListener: SearchTrackListener? = null
    private val searchTextLiveData = MainThreadLiveData<String>()
    /**
     * Filled by both updateTrackIds and addTrackResult and never cleared here; the handler
     * receives this same list object.
     */
    private val pendingIds = mutableListOf<String>()
    /**
     * Holds the last non-empty text; clearing does not reset it, so a later submitQuery resends
     * the previous query.
     */
    private var query: String = ""

    fun setEventHandler(handler: SearchEventHandler?) {
        eventHandler = handler
    }

    fun setVisibilityHandler(handler: SearchBarVisibility?) {
        visibilityHandler = handler
    }

    fun setTrackListener(listener: SearchTrackListener?) {
        trackListener = listener
    }

    fun getSearchTextLiveData(): MainThreadLiveData<String> = searchTextLiveData

    fun submitQuery() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,13381).isSupported)   return
        eventHandler?.onSearchSubmit(query)
    }

    fun dispatchTrack(track: Track) {
        if(PatchProxy.proxy(arrayOf(track),this,changeQuickRedirect,false,13388).isSupported)   return
        trackListener?.onTrackSelected(track)
    }

    fun setSuppressAutoFocus(suppress: Boolean) {
        if(PatchProxy.proxy(arrayOf<Any?>(if (suppress) 1.toByte() else 0.toByte()),this,changeQuickRedirect,false,13385).isSupported)   return
        visibilityHandler?.setSuppressAutoFocus(suppress)
    }

    fun clearFocus() {
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,13387).isSupported)   return
        visibilityHandler?.clearFocus()
    }

    /**
     * Duplicates are kept: passing [a, b] then [b] leaves [a, b, b], and setTrackIds gets all
     * three.
     */
    fun updateTrackIds(list: List<String>) {
        if(PatchProxy.proxy(arrayOf(list),this,changeQuickRedirect,false,13390).isSupported)   return
        pendingIds.addAll(list)
        eventHandler?.setTrackIds(pendingIds)
    }

    override fun onTextChange(query: String?,type: SearchTextChangeType?) {
        if(PatchProxy.proxy(arrayOf<Any?>(query,type),this,changeQuickRedirect,false,13389).isSupported)   return
        // Null and empty text are treated alike: the published text is emptied and the handler
        // hears of the clear.
        if (query.isNullOrEmpty()) {
            searchTextLiveData.value = ""
            eventHandler?.onSearchCleared()
        } else {
            this.query = query
            searchTextLiveData.value = query
        }
    }
    /**
     * Only the published text is emptied; the handler is not told and the stored query stays.
     */
    override fun onClear(){
        if(PatchProxy.proxy(arrayOf(),this,changeQuickRedirect,false,13384).isSupported)   return
        searchTextLiveData.value = ""
    }

    fun addTrackResult(
        trackId: String,
        success: Boolean,
        message: String?,
        requestAccess: Boolean
    ) {
        if(PatchProxy.proxy(arrayOf<Any?>(trackId,if (success) 1.toByte() else 0.toByte(),message,if (requestAccess) 1.toByte() else 0.toByte()),this,changeQuickRedirect,false,13383).isSupported)   return
        // The id is added whether success is true or false.
        pendingIds.add(trackId)
        eventHandler?.onAddTrackResult(trackId, success, message, requestAccess)
    }
}
