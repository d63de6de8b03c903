/*
 * Shows the downloaded-track management page for one artist, opened through the companion
 * navigator, which stores the artist id under "artist_id" in the fragment arguments. The same key
 * is read back to configure the ArtistTrackViewModel and to tag the event context with the artist
 * as its group. Views looked up by id are memoized until the view is destroyed.
 */
package com.talrabex.biz.explore.artist.manage.track

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.tea.PageRegistry
import com.talrabex.common.arch.track_manage.BaseTrackDownloadManageFragment
import com.talrabex.common.arch.track_manage.TrackManageViewModel
import com.talrabex.common.tea.GroupType

class ArtistTrackDownloadManageFragment() : BaseTrackDownloadManageFragment(PageRegistry.artistTrackDownload) {

    companion object {
        /**
         * A null artistId is still stored. The view model then emits an error from its fetches,
         * and the event context is left untagged.
         */
        fun navigateToArtistTrackDownload(navigator: Navigator, artistId: String?) {
            val actionId = ExploreResources.Id.explore_action_to_artist_track_download
            val args = Bundle()
            args.putString("artist_id", artistId)
            navigator.navigate(actionId, args)
        }
    }

    override fun createViewModel(): TrackManageViewModel {
        return ViewModelProviders.of(this).get(ArtistTrackViewModel::class.java).apply {
            setArtistId(arguments?.getString("artist_id"))
        }
    }

    override fun initEventContext() {
        super.initEventContext()
        // If the argument is absent or null, this returns early and the group fields keep whatever
        // the base call set.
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

    /**
     * The cache is cleared after super so that views from the destroyed hierarchy are not reused,
     * and a recreated view is looked up afresh.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
