/*
 * Builds the add-track page from delegates that share one SearchBinder: an optional search bar
 * from the search service, then a playlist controller and a nav controller. A companion helper
 * packs the playlist and track IDs into a Bundle and navigates to this page.
 */
package com.talrabex.biz.explore.playlist.add_track

import android.os.Bundle
import com.talrabex.biz.explore.R
import com.talrabex.biz.search.SearchBinder
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page
import com.talrabex.common.util.ext.toArrayList

class AddTrackFragment : BaseDelegateFragment(Page("add_song")) {
    companion object {
        /**
         * With no track IDs passed, an empty list is still stored under track_id_list, so the
         * argument is present in every case.
         */
        fun openAddTrackPage(
            navigator: Navigator,
            playlist: Playlist,
            trackIdList: List<String> = emptyList()
        ) {
            val bundle = Bundle()
            bundle.putParcelable("playlist", playlist)
            bundle.putStringArrayList("track_id_list", trackIdList.toArrayList())
            navigator.navigate(R.id.explore_action_to_playlist_add_track, bundle)
        }
    }

    override fun setupDelegates() {
        super.setupDelegates()
        val pageBinder = SearchBinder()
        // Either the service or the component can be null; then no search bar delegate is added,
        // and both controllers still get the same binder.
        SearchServiceHolder.getSearchService()?.createSearchBarComponent(
            this,
            pageBinder
        )?.let {
            addDelegate(it)
            // Auto-focus suppression is turned off only when a search bar component was actually
            // created.
            pageBinder.setSuppressAutoFocus(false)
        }
        // Added after the search bar, so delegates run in the order search bar, playlist
        // controller, nav controller.
        addDelegate(AddTrackPlaylistController(this, pageBinder))
        addDelegate(AddTrackNavController(this))
    }

    override fun getContentLayoutId(): Int = R.layout.explore_fragment_playlist_add_track

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
