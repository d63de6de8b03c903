/*
 * Drives the combined search-result screen, turning search parameters into view data and starting
 * track actions from that list. startSearch builds an entity controller from the search parameters
 * and wraps it in an Entity2ViewDataController with a converter. Every view data that controller
 * emits becomes the value of viewData. The eventContext given to startSearch is kept for
 * playTrackWithNavigator, which does nothing until startSearch has stored a non-null context. Both
 * track methods show a toast and stop when the track cannot be played.
 */
package com.talrabex.biz.search.result.all

import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.search.R
import com.talrabex.biz.search.queue_loader.SearchOneTrackPlaySource
import com.talrabex.biz.search.result.SearchResultViewModel
import com.talrabex.biz.search.result.all.view2.AllResultE2vConverter
import com.talrabex.biz.search.result.all.view2.AllResultEntity
import com.talrabex.biz.search.result.all.view2.AllResultPresenter as AllResultEntityController
import com.talrabex.biz.search.result.all.view2.AllResultState
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.playconvert.toPlayable
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.sync.collectTrack
import com.talrabex.common.arch.sync.getCollectState
import com.talrabex.common.arch.sync.unCollectTrack
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Entity2ViewDataController

class AllResultPresenter : SearchResultViewModel<AllResultState, AllResultEntity>() {
    /**
     * Written only by startSearch, so it stays null until a search has started.
     */
    private var eventContext: EventContext? = null
    override fun startSearch(query: String?,
                             searchMethod: SearchMethod?,
                             searchId: String?,
                             enterMethod: EnterMethod?,
                             eventContext: EventContext?) {
        // Kept for later playback calls; if it is null, playTrackWithNavigator returns without
        // doing anything.
        this.eventContext = eventContext
        val entityController = AllResultEntityController(
            query,
            searchMethod,
            searchId,
            enterMethod,
            eventContext)
        // Both controllers are built anew on every call, so a repeated startSearch replaces the
        // previous search's controller and listener.
        this.entityController = entityController
        this.entityView = Entity2ViewDataController(
                AllResultE2vConverter(),
                entityController)
        // Without this listener the converted results would never reach viewData or the UI.
        this.entityView?.setListener {
            viewData.value = it
        }
    }

    // Toggles whether the track is collected
    fun playTrack(track: Track) {
        // The playability check comes before any change, so an unplayable track is never collected
        // or uncollected here.
        if (track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
            return
        }
        // The current collect state decides the direction: collected tracks are uncollected, all
        // others are collected.
        if (track.getCollectState().isCollected) {
            track.unCollectTrack()
        } else {
            track.collectTrack()
        }
    }

    fun playTrackWithNavigator(track: Track,navigator: Navigator) {
        // Returns silently, with no toast, when startSearch has not stored a context.
        val eventContext = eventContext ?: return
        if (track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
            return
        }
        // A missing requestId becomes an empty string rather than stopping playback.
        val playable = track.toPlayable(eventContext.requestId.orEmpty(), ContentSource.origin)
        val playableQueue = playable.toPlayableQueue(
                eventContext,
                true,
                "",
                PlayerDataSource.MEMORY)
        // Wraps the single track together with its queue and the search context as the source
        // handed to the playing service.
        val source = SearchOneTrackPlaySource(
                track,
                eventContext,
                playableQueue)
        // If the locator returns no service, nothing plays and the user sees no message.
        PlayingServiceLocator.getPlayingService()?.let {
            it.playBySource(source,navigator)
        }
    }
}
