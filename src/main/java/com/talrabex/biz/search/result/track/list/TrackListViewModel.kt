/*
 * Backs the add-to-playlist search list. startSearch builds a TrackListController for the query
 * and a SearchTrackListConverter seeded with the origin track ids, joins them in an
 * Entity2ViewDataController and publishes every converted list to viewData. For the ids to reach
 * the converter, setOriginTrackIds has to be called before startSearch. addTrack filters out
 * tracks that are already selected before notifying the listener, and onStateViewClick records the
 * outcome for one track, resets the search controller and may show a failure message.
 */
package com.talrabex.biz.search.result.track.list

import com.talrabex.biz.search.R
import com.talrabex.biz.search.result.SearchResultViewModel
import com.talrabex.biz.search.result.event.EnterMethod
import com.talrabex.biz.search.result.net.data.SearchMethod
import com.talrabex.biz.search.result.track.list.data.PlayableResultUpdate
import com.talrabex.biz.search.result.track.list.data.ResultUpdateList
import com.talrabex.biz.search.result.track.list.entity2view.SearchTrackListConverter
import com.talrabex.biz.search.result.track.list.entity2view.TrackListController
import com.talrabex.biz.search.result.track.list.view_controller.TrackSelectListener
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.e2v.Entity2ViewDataController
import com.talrabex.common.util.ext.getString

class TrackListViewModel : SearchResultViewModel<PlayableResultUpdate, ResultUpdateList>() {
    private var trackListener: TrackSelectListener? = null

    val toastData =
        MainThreadLiveData<String>()

    private var trackIds: List<String> = emptyList()

    /**
     * Set only in startSearch, so calling addTrack or onStateViewClick before a search has started
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mEntityConverter: SearchTrackListConverter

    override fun startSearch(
        query: String?,
        searchMethod: SearchMethod?,
        searchId: String?,
        enterMethod: EnterMethod?,
        eventContext: EventContext?
    ) {
        val controller = TrackListController(
            query, searchMethod,
            searchId, enterMethod, eventContext
        )
        entityController = controller
        // The converter takes the list held at this moment; a later setOriginTrackIds call affects
        // only the next search.
        mEntityConverter = SearchTrackListConverter(trackIds)
        entityView = Entity2ViewDataController(
            mEntityConverter, controller
        )
        entityView?.setListener {
            viewData.value = it
        }
    }

    fun addTrack(track: Track) {
        // A track that is already in the playlist is not handed on again
        if (mEntityConverter.isTrackSelected(track.id)) {
            toastData.value = getString(
                R.string.explore_playlist_add_track_already_in_playlist
            )
            return
        }
        trackListener?.onTrackSelected(track)
    }

    /**
     * For example, trackId "t1" with status false, isShown true and message "m" stores false for
     * "t1", resets the search and toasts "m". With status true, or with a null message, nothing is
     * toasted.
     */
    fun onStateViewClick(result: SearchAddTrackResultStatus) {
        mEntityConverter.setTrackState(
            result.trackId,
            result.status
        )
        (entityController as? TrackListController)?.resetSearch()
        if (!result.status && result.isShown) {
            result.message?.let {
                toastData.value = it
            }
        }
    }

    /**
     * Refresh goes to whichever controller the last startSearch installed.
     */
    override fun onRefresh() {
        entityController?.onRefresh()
    }

    fun setOriginTrackIds(mOriginTrackIdList: List<String>) {
        trackIds = mOriginTrackIdList
    }

    fun setTrackSelectListener(listener: TrackSelectListener) {
        trackListener = listener
    }
}
