/*
 * Backs the search track list where a tap plays the track. startSearch wires a
 * PlayTrackListController and a TrackListEntityConverter through an Entity2ViewDataController and
 * publishes each converted result to viewData. playTrack checks its inputs and the track's
 * playability, then wraps the single track in a playable queue. It then hands a
 * SearchOneTrackPlaySource to the playing service together with the navigator.
 */
package com.talrabex.biz.search.result.track.list

import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.search.R
import com.talrabex.biz.search.queue_loader.SearchOneTrackPlaySource
import com.talrabex.biz.search.result.SearchResultViewModel
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.track.list.data.PlayableResultUpdate
import com.talrabex.biz.search.result.track.list.data.ResultUpdateList
import com.talrabex.biz.search.result.track.list.entity2view.PlayTrackListController
import com.talrabex.biz.search.result.track.list.entity2view.TrackListEntityConverter
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.playconvert.toPlayable
import com.talrabex.common.arch.playconvert.toPlayableQueue
import com.talrabex.common.arch.tea.ContentSource
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Entity2ViewDataController

class TrackPlayViewModel : SearchResultViewModel<PlayableResultUpdate, ResultUpdateList>() {

    override fun startSearch(
        query: String?,
        searchMethod: SearchMethod?,
        searchId: String?,
        enterMethod: EnterMethod?,
        eventContext: EventContext?
    ) {
        val controller = PlayTrackListController(
            query, searchMethod,
            searchId, enterMethod, eventContext
        )
        entityController = controller

        entityView = Entity2ViewDataController(
            TrackListEntityConverter(), controller
        )
        entityView?.setListener {
            viewData.value = it
        }
    }

    fun playTrack(
        track: Track,
        context: EventContext?,
        navigator: Navigator?
    ) {
        // Both the navigator and the event context are required; without either the call returns
        // silently, with no toast.
        if (navigator == null || context == null) return

        // An unplayable track stops here with an error toast, so the player is never asked to play
        // it.
        if (track.isUnPlayable()) {
            ToastHelper.showToast(R.string.arch_error_un_playable)
            return
        }

        // A missing request id is passed on as an empty one
        val playable = track.toPlayable(
            context.requestId ?: "",
            ContentSource.origin
        )
        // The queue reports more to come (the related tracks), uses the memory data source and an
        // empty cursor.
        val playableQueue = playable.toPlayableQueue(
            context, hasMore = true,
            cursor = "",
            dataSource = PlayerDataSource.MEMORY
        )

        // The source bundles the tapped track, its event context and the one-item queue built
        // above.
        val source = SearchOneTrackPlaySource(
            track, context, playableQueue
        )
        // If no playing service is available, the safe call skips playback without any message.
        PlayingServiceLocator.playingService?.playBySource(
            source, navigator
        )
    }

}
