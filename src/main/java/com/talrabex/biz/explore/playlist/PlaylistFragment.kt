/*
 * Shows a track-list page for one playlist, built from a content delegate and a header presenter.
 * A companion helper navigates to it, passing the playlist id under the "playlist_id" bundle key.
 */
package com.talrabex.biz.explore.playlist

import android.os.Bundle
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.common.BaseTrackListFragment
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.tea.Page

class PlaylistFragment : BaseTrackListFragment(Page("playlist")) {

    companion object {
        fun navigateToPlaylist(navigator: Navigator, playlistId: String) {
            navigator.navigate(ExploreResources.Id.explore_action_to_playlist, Bundle().apply {
                putString("playlist_id", playlistId)
            })
        }
    }

    override fun setupDelegates() {
        addDelegate(PlaylistContentDelegate(this))
        addDelegate(PlaylistHeaderPresenter(this))
    }
}
