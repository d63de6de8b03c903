/*
 * Fills the artist track page's list and connects its loading controls to ArtistTrackViewModel.
 * Data flows from the view model's trackItems, loadState and hasMore into the adapter, the host
 * fragment's state view and the refresh layout. User actions flow back: track taps start playback,
 * like toggles update the like state, the more button opens a track menu, and both the retry state
 * view and the load-more callback call loadData. Views are bound in onViewCreated and held in
 * nullable fields, so calls made before binding do nothing.
 */
package com.talrabex.biz.explore.artist.track

import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.artist.list.ArtistListAdapter
import com.talrabex.biz.explore.artist.list.ArtistListItem
import com.talrabex.biz.explore.artist.list.album.AlbumModel
import com.talrabex.biz.explore.artist.list.album.SeeAllAlbumModel
import com.talrabex.biz.explore.artist.list.about.IntroductionModel
import com.talrabex.biz.explore.artist.list.track.SeeAllItem
import com.talrabex.biz.explore.artist.list.track.TrackItem
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.track.TrackMenuDialogFragment
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentDelegate
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.util.AppContext
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class ArtistTrackListDelegate(hostFragment: BaseFragment) :
        FragmentDelegate<ArtistTrackViewModel>(ArtistTrackViewModel::class.java, hostFragment) {

    private var refreshLayout: SmartRefreshLayout? = null

    private var recyclerView: RecyclerView? = null

    private var adapter: ArtistListAdapter? = null

    private val adapterListener = object : ArtistListAdapter.ArtistListListener {

        override fun onAlbumClick(holderData: AlbumModel, position: Int) {
        }

        override fun onSeeAllClick(holderData: SeeAllAlbumModel, position: Int) {
        }

        override fun onSeeAllClick(holderData: SeeAllItem, position: Int) {
        }

        override fun onItemClick(holderData: TrackItem, position: Int) {
            // Playback needs a navigator from the host fragment, and without one the tap does
            // nothing.
            getNavigator(getHostFragment())?.let { navigator ->
                viewModel?.playTrack(holderData.track, navigator)
            }
        }

        override fun onIntroductionClick(data: IntroductionModel, position: Int) {
        }

        override fun onCollectChanged(holderData: TrackItem, position: Int, isCollected: Boolean) {
            viewModel?.updateTrackLike(holderData.track, isCollected)
        }

        override fun onMoreClick(holderData: TrackItem, position: Int) {
            val track = holderData.track
            // toMutableList builds a new list, so removing the download entry leaves the list from
            // buildTrackMenu unchanged; if the entry is absent, remove returns false and the menu
            // is shown as built.
            val menus = MenuItem.buildTrackMenu(track).toMutableList()
                .apply {
                    this.remove(MenuItem.downloadMenu)
                }
            TrackMenuDialogFragment.show(getHostFragment(), track, null, menus)
        }
    }

    override fun onViewCreated(parentView: View) {
        super.onViewCreated(parentView)
        bindStateView()
        bindRefreshLayout(parentView)
        bindRecyclerView(parentView)
    }

    private fun bindStateView() {
        fragment.getFragmentStateView()?.apply {
            // The factory is asked for a retry button, and a click on the state view in any
            // LoadState reruns loadData.
            setStateViewFactory(DefaultStateViewFactory(mShowRetryButton = true))
            setOnStateViewClickListener(object : OnStateViewClickListener {
                override fun onStateViewClick(state: LoadState) {
                    viewModel?.loadData()
                }
            })
        }
    }

    private fun bindRecyclerView(parentView: View) {
        recyclerView = parentView.findViewById(ExploreResources.Id.explore_rv_artist_track)
        recyclerView?.layoutManager = LinearLayoutManager(AppContext.application)
        // With the item animator removed, adapter updates are applied without RecyclerView's
        // default change animations.
        recyclerView?.itemAnimator = null
        recyclerView?.adapter = ArtistListAdapter(adapterListener).also { adapter = it }
    }

    private fun bindRefreshLayout(parentView: View) {
        refreshLayout = parentView.findViewById(ExploreResources.Id.explore_srl_artist_track)
        refreshLayout?.a(object : com.scwang.smartrefresh.layout.c.b {
            // The load-more callback reuses loadData, the same call the retry state view makes.
            override fun onLoadMore(layout: com.scwang.smartrefresh.layout.a.j) {
                viewModel?.loadData()
            }
        })
    }

    override fun initViewModel() {
        super.initViewModel()
        viewModel = ViewModelProviders.of(fragment).get(ArtistTrackViewModel::class.java)
    }

    override fun observeData() {
        super.observeData()
        viewModel?.let {
            // Each emitted list is handed whole to the adapter's setItems through applyTracks.
            observeNotNull(it.trackItems, fragment) { tracks ->
                applyTracks(tracks)
            }
            observeNotNull(it.loadState, fragment) { loadState ->
                getHostFragment().setFragmentLoadState(loadState)
            }
            observeNotNull(it.hasMore, fragment) { hasMore ->
                refreshLayout?.h()
                refreshLayout?.a(hasMore)
            }
        }
    }

    private fun applyTracks(tracks: List<ArtistListItem>) {
        // adapter is null until bindRecyclerView runs, so a list emitted earlier is not applied.
        adapter?.setItems(tracks)
    }
}
