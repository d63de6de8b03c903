/*
 * Album screen: a track list page tagged "album" whose header presenter and track list delegate
 * are registered when the base class sets up its delegates.
 */
package com.talrabex.biz.explore.album

import androidx.core.os.bundleOf
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.common.BaseTrackListFragment
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.tea.Page

class AlbumFragment : BaseTrackListFragment(Page("album")) {
    companion object {
        fun navigateToAlbum(navigator: Navigator, albumId: String) {
            // The "album_id" key must match the one AlbumTrackListDelegate reads from the fragment
            // arguments.
            val data = bundleOf(
                    "album_id" to albumId
            )
            navigator.navigate(ExploreResources.Id.explore_action_to_album, data)
        }
    }

    override fun setupDelegates() {
        addDelegate(AlbumHeaderPresenter(this))
        addDelegate(AlbumTrackListDelegate(this))
    }
}
