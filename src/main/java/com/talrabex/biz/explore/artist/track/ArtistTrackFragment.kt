/*
 * Hosts the artist hot-song page: it attaches a header delegate and a list delegate, then, once
 * the view exists, hands the artist id from its arguments to ArtistTrackViewModel, which both
 * delegates read. The companion's navigation helper is the entry point that writes that id into
 * the arguments bundle.
 */
package com.talrabex.biz.explore.artist.track

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.tea.Page

class ArtistTrackFragment : BaseDelegateFragment(Page("artist_hot_song")) {

    override fun getOverlayLayoutId() = ExploreResources.Layout2.explore_fragment_artist_track_overlap

    override fun getContentLayoutId() = ExploreResources.Layout2.explore_fragment_artist_track

    override fun setupDelegates() {
        addDelegate(ArtistTrackHeaderDelegate(this))
        addDelegate(ArtistTrackListDelegate(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }

    private fun initViewModel() {
        val trackViewModel = ViewModelProviders.of(this).get(ArtistTrackViewModel::class.java)
        // Either the arguments or the key may be absent, and init then receives null, although
        // navigateToArtistTrack only ever stores a non-empty id.
        trackViewModel.init(eventContext, arguments?.getString(KEY_ARTIST_ID))
        viewModel = trackViewModel
    }

    private var viewModel: ArtistTrackViewModel? = null

    companion object {

        private const val KEY_ARTIST_ID = "artist_id"

        fun navigateToArtistTrack(navigator: Navigator, artistId: String?) {
            // A null or empty id is reported and the call returns without navigating; for example
            // a null id is reported as "invalid artistId: null".
            if (artistId.isNullOrEmpty()) {
                ApmReporter.reportException(IllegalArgumentException("invalid artistId: $artistId"))
                return
            }
            navigator.navigate(ExploreResources.Id.explore_action_to_artist_track,
                    Bundle().apply { putString(KEY_ARTIST_ID, artistId) })
        }
    }
}
