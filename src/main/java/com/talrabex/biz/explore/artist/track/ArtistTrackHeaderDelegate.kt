/*
 * Drives the header of the artist track page by binding the navigation bar's back arrow and the
 * play-all header view. The header's play, select and download taps go either to the shared
 * ArtistTrackViewModel or to the manage pages for its artistId. In the other direction, it
 * observes trackCount and artistPlaying and pushes them into the header view. headerView is looked
 * up in onViewCreated and may be null, so every use of it is null-safe.
 */
package com.talrabex.biz.explore.artist.track

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.artist.manage.track.ArtistTrackDownloadManageFragment
import com.talrabex.biz.explore.artist.manage.track.ArtistTrackManageFragment
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.header.TrackListPlayHeaderView
import com.talrabex.common.ui.bar.NavigationBar

class ArtistTrackHeaderDelegate(hostFragment: BaseFragment) :
        FragmentDelegate<ArtistTrackViewModel>(ArtistTrackViewModel::class.java, hostFragment) {

    private var headerView: TrackListPlayHeaderView? = null

    /**
     * Each callback needs both a navigator found from the host fragment and a view model, and if
     * either is missing the tap is silently ignored.
     */
    private val headerListener = object : TrackListPlayHeaderView.Listener {
        override fun onPlayClick() {
            getNavigator(getHostFragment())?.let { navigator ->
                viewModel?.playArtist(navigator)
            }
        }

        override fun onSelectClick() {
            getNavigator(getHostFragment())?.let { navigator ->
                viewModel?.let {
                    ArtistTrackManageFragment.navigateToArtistTrackManage(navigator, it.artistId)
                }
            }
        }

        override fun onDownloadClick() {
            getNavigator(getHostFragment())?.let { navigator ->
                viewModel?.let {
                    ArtistTrackDownloadManageFragment.navigateToArtistTrackDownload(navigator, it.artistId)
                }
            }
        }
    }

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        bindNavigationBar(parentView)
        bindHeaderView(parentView)
    }

    override fun initViewModel() {
        super.initViewModel()
        // ViewModelProviders keeps one instance per fragment and class, so lookups that pass the
        // same fragment share one ArtistTrackViewModel and the state its init set up.
        viewModel = ViewModelProviders.of(fragment).get(ArtistTrackViewModel::class.java)
    }

    override fun observeData() {
        super.observeData()
        viewModel?.let {
            // Values that arrive before bindHeaderView has run are dropped, because headerView is
            // still null then.
            observeNotNull(it.trackCount, fragment) { count ->
                headerView?.updatePlayCount(count)
            }
            observeNotNull(it.artistPlaying, fragment) { isPlaying ->
                headerView?.setIsPlaying(isPlaying)
            }
        }
    }

    private fun bindNavigationBar(parentView: View) {
        parentView.findViewById<NavigationBar>(ExploreResources.Id.explore_navigation_bar).apply {
            setTitle(ExploreResources.ExploreDrawables.explore_all_track)
            setNavigationIcon(ExploreResources.ExploreDrawables.iconfont_nav_arrow_left)
            setNavigationOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // The back arrow pops this page through the host fragment's exit.
                    fragment.exit()
                }
            })
        }
    }

    private fun bindHeaderView(parentView: View) {
        headerView = parentView.findViewById(ExploreResources.Id.explore_tlphv_play_all)
        headerView?.setListener(headerListener)
    }
}
