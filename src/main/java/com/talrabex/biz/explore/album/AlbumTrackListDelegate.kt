/*
 * Drives the album track list. When the view is created, it inflates an empty-state view, builds
 * an AlbumViewModel scoped to the host fragment and starts loading the album named by the
 * "album_id" argument. Each incoming item list either shows the empty view or goes to the base
 * list rendering. Each track's menu drops the like and delete entries.
 */
package com.talrabex.biz.explore.album

import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.ViewModelProviders
import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.common.BaseTrackListDelegate
import com.talrabex.biz.explore.common.TrackListViewModel
import com.talrabex.biz.explore.common.item.ExploreItem
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.show

class AlbumTrackListDelegate(private val mHostFragment: AlbumFragment) : BaseTrackListDelegate<Album>(mHostFragment) {
    private var viewModel: AlbumViewModel? = null
    private var emptyStub: ViewStub? = null
    private var emptyView: View? = null
    override val source = "album"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEmptyView(view)
    }

    private fun initEmptyView(view: View) {
        emptyStub = view.findViewById(ExploreResources.Id.explore_context_empty_stub)
        // The stub is inflated once and shown at once, so the empty state stays visible until
        // setTracks receives a non-empty list.
        emptyView = emptyStub?.inflate()?.apply { show() }
    }

    override fun createViewModel(): TrackListViewModel<Album> =
            ViewModelProviders.of(mHostFragment).get(AlbumViewModel::class.java).also {
                val albumId = mHostFragment.arguments?.getString("album_id")
                // Null and "" both count as missing; viewModel then stays null, so later empty
                // setTracks calls skip refreshDownloadedState.
                if (albumId.isNullOrEmpty()) {
                    // Report the missing album id instead of loading
                    a_2.a(IllegalArgumentException("invalid albumId: $albumId"))
                } else {
                    it.loadTrackList(albumId, mHostFragment.getEventContext())
                    viewModel = it
                }
            }

    fun getTrackListTitle(): String? = null

    override fun createMenuItems(track: Track): List<MenuItem> {
        return MenuItem.buildTrackMenu(track).toMutableList().also {
            it.remove(MenuItem.likeMenu)
            it.remove(MenuItem.deleteItem)
        }
    }

    override fun setTracks(list: List<ExploreItem>) {
        if (list.isEmpty()) {
            emptyView?.show()
            // An empty list resets the downloaded state with no items instead of being passed to
            // the base renderer.
            viewModel?.refreshDownloadedState(emptyList())
        } else {
            emptyView?.hide()
            super.setTracks(list)
        }
    }
}
