/*
 * Shows the track management page for one artist, opened through the companion navigator, which
 * stores the artist id under "artist_id" in the fragment arguments. createViewModel and
 * initEventContext both read that key back, so all three places must use the same string. The page
 * offers adding to a playlist and sharing as its track actions. It keeps a per-id view lookup
 * cache that is emptied in onDestroyView.
 */
package com.talrabex.biz.explore.artist.manage.track

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.tea.PageRegistry
import com.talrabex.common.arch.track_manage.BaseTrackManageFragment
import com.talrabex.common.arch.track_manage.TrackManageViewModel
import com.talrabex.common.arch.track_manage.action.TrackAction
import com.talrabex.common.arch.track_manage.action.TrackActions
import com.talrabex.common.tea.GroupType

class ArtistTrackManageFragment() : BaseTrackManageFragment(PageRegistry.artistTrackManage) {

    companion object {
        fun navigateToArtistTrackManage(navigator: Navigator, artistId: String?) {
            val actionId = ExploreResources.Id.explore_action_to_artist_track_manage
            val args = Bundle()
            args.putString("artist_id", artistId)
            navigator.navigate(actionId, args)
        }
    }

    override fun createViewModel() : TrackManageViewModel {
        // ViewModelProviders returns the existing ArtistTrackViewModel for this fragment when
        // there is one, so the artist id is set again on every call.
        return ViewModelProviders.of(this).get(ArtistTrackViewModel::class.java).apply {
            setArtistId(arguments?.getString("artist_id"))
        }
    }

    /**
     * A new two-element list is built on each call.
     */
    override fun getTrackActions(): List<TrackAction> {
        return listOf(
                TrackActions.addToPlaylist(),
                TrackActions.share()
        )
    }

    override fun onSelectionChanged(selectedList: List<Track>) {
        //TODO 接入 action
    }

    override fun initEventContext() {
        super.initEventContext()
        // If the argument is absent or null, this returns early and groupId and groupType keep the
        // values set by the base call.
        val artistId: String = arguments?.getString("artist_id") ?: return
        eventContext?.let {
            it.groupId = artistId
            it.groupType = GroupType.Artist
        }
    }

    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(resId: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>().also { viewCache = it }
        var view = cache[resId]
        // A null entry triggers a fresh lookup, whether the id was never looked up or findViewById
        // returned null before. Before the fragment has a view, nothing is cached and null is
        // returned.
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(resId)
            cache[resId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
