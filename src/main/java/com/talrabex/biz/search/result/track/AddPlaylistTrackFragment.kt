/*
 * Search result page for adding tracks to a playlist. It exchanges queries and picks with a
 * SearchBinder: attachSearchBinder registers the fragment as the binder's event handler. addTrack
 * sends a chosen track out through dispatchTrack, and onAddTrackResult posts the outcome to the
 * presenter's resultData on the main thread. setupDelegates builds the impression handler and an
 * AddPlaylistTrackPresenter, which gets trackIds as they stand at that moment. The remaining
 * overrides label this page's analytics events.
 */
package com.talrabex.biz.search.result.track

import com.talrabex.biz.search.SearchBinder
import com.talrabex.biz.search.SearchEventHandler
import com.talrabex.biz.search.SearchSessionHolder
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.event.ResultEventHandler
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.track.list.AddPlaylistTrackPresenter
import com.talrabex.biz.search.result.track.list.SearchAddTrackResultStatus
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.tea.event.PageStatusEvent
import com.talrabex.common.arch.tea.event.StayPageEvent
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import com.talrabex.common.tea.logger.getLogger

class AddPlaylistTrackFragment : TrackFragment(), SearchEventHandler {
    /**
     * Stays null until attachSearchBinder runs; while null, addTrack silently drops the track.
     */
    private var searchBinder: SearchBinder? = null
    /**
     * Read only when setupDelegates constructs the presenter, so setTrackIds must come first; a
     * later call replaces this field but not the list the presenter already holds.
     */
    private var trackIds = emptyList<String>()

    fun attachSearchBinder(searchBinder: SearchBinder) {
        // The fragment is registered as handler before the reference is stored, so search
        // callbacks can arrive from this point on.
        searchBinder.setEventHandler(this)
        this.searchBinder = searchBinder
    }

    override fun setTrackIds(list: List<String>) {
        this.trackIds = list
    }

    override fun addTrack(track: Track) {
        searchBinder?.dispatchTrack(track)
    }

    /**
     * The status reaches the view only when the active delegate is an AddPlaylistTrackPresenter;
     * with any other delegate the result is dropped.
     */
    override fun onAddTrackResult(trackId: String, isSuccess: Boolean, toast: String?, showToast: Boolean) {
        (delegate as? AddPlaylistTrackPresenter)?.resultData?.setValueOnMainThread(
            SearchAddTrackResultStatus(trackId, isSuccess, toast, showToast)
        )
    }

    // Does not call super: the add-song page uses its own presenter instead of the base track list.
    override fun setupDelegates() {
        val impressionListener = ResultEventHandler()
        addDelegate(impressionListener)
        // The same handler serves as a delegate and as the impression listener handed to the
        // presenter below.
        eventHandler = impressionListener

        val presenter = AddPlaylistTrackPresenter(
            this, eventHandler, trackIds
        )
        addDelegate(presenter)
        delegate = presenter
    }

    override fun sendPageStatusEvent() {
        val event = PageStatusEvent().apply {
            // The status event names the page "add_song", while initEventContext labels the
            // context "add_song_search".
            fromPage = Page("add_song")
        }
        // Nothing is logged while eventContext is null.
        eventContext?.getLogger()?.log(event)
    }

    override fun reportStayDuration(enterTime: Long) {
        val event = StayPageEvent(enterTime)
        eventContext?.getLogger()?.log(event)
    }

    override fun initEventContext() {
        // The base setup runs first so the scene and page set below replace whatever it assigned.
        super.initEventContext()
        eventContext?.apply {
            sceneName = Scene("library")
            page = Page("add_song_search")
        }
    }

    override fun onSearchSubmit(key: String) {
        // Each submit gets a fresh session id, so repeated searches of the same key are logged as
        // separate sessions.
        val sessionId = SearchSessionHolder.createSessionId()
        updateSearch(key, SearchMethod.INPUT, sessionId, EnterMethod.CLICK)
        delegate?.onRefresh()
    }

    override fun onSearchCleared() {
        // Unlike a submit, clearing passes an empty key and an empty session id and does not
        // refresh the list.
        updateSearch("", SearchMethod.INPUT, "", EnterMethod.CLICK)
    }

    companion object
}
