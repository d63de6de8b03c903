/*
 * Runs the artist page's list inside a host fragment. On view creation it gets the ArtistViewModel
 * scoped to the host, sets up a two-column grid RecyclerView with an ArtistListAdapter, an
 * inflated but hidden empty view and the host's state view, then observes the view model. Each
 * emitted item list goes to the adapter and toggles the empty view, while load states go to the
 * host's state view. A single listener turns row clicks into navigation or view model calls.
 */
package com.talrabex.biz.explore.artist.list

import android.graphics.Rect
import android.os.Bundle
import android.util.ArrayMap
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.album.AlbumFragment
import com.talrabex.biz.explore.artist.ArtistViewModel
import com.talrabex.biz.explore.artist.album.ArtistAlbumFragment
import com.talrabex.biz.explore.artist.list.about.IntroductionModel
import com.talrabex.biz.explore.artist.list.album.AlbumModel
import com.talrabex.biz.explore.artist.list.album.SeeAllAlbumModel
import com.talrabex.biz.explore.artist.list.track.SeeAllItem
import com.talrabex.biz.explore.artist.list.track.TrackItem
import com.talrabex.biz.explore.artist.track.ArtistTrackFragment
import com.talrabex.biz.explore.common.state.ResourceNotFoundStateView
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.track.TrackMenuDialogFragment
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.hybrid.toLynxUri
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.util.toJson
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.showIf

class ArtistListDelegate(private val mHostFragment: BaseFragment) : FragmentComponent {

    /**
     * These stay null until onViewCreated runs, so every use is null-safe and does nothing before
     * then.
     */
    private var recyclerView: RecyclerView? = null
    private var emptyView: View? = null
    private var emptyStub: ViewStub? = null
    private var adapter: ArtistListAdapter? = null
    private var viewModel: ArtistViewModel? = null
    /**
     * One instance is kept for the delegate's lifetime, so the column parity state inside it
     * persists across layouts.
     */
    private val spacingDecoration = SpacingDecoration()

    private val layoutManager: GridLayoutManager =
        object : GridLayoutManager(mHostFragment.context, 2, RecyclerView.VERTICAL, false) {}

    /**
     * With two spans, each type 4 item fills one column, giving two per row. Every other type, and
     * every item while the adapter is still null, fills both columns.
     */
    private val spanSizeLookup: GridLayoutManager.SpanSizeLookup =
        object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // view type 4 takes one column; every other type spans the full row
                val isSingleColumn = adapter?.getItemViewType(position) == 4
                return if (isSingleColumn) 1 else layoutManager.spanCount
            }
        }

    /**
     * Gives every item a bottom gap of dip2px(20), except types 1 and 2, which get none. Type 4
     * grid cells get a full gap on their outer edge and a half gap on their inner edge, so two
     * neighbours add up to one full gap between them.
     */
    class SpacingDecoration : RecyclerView.ItemDecoration() {

        private val spacing = dip2px(20)

        /**
         * Holds the adapter position of the first type 4 item ever measured. Column parity is
         * counted from it: with firstPosition 5, position 6 gives 1 % 2, so that item is treated
         * as the right cell.
         */
        private var firstPosition = -1

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            outRect.bottom = spacing

            val type = parent.adapter?.getItemViewType(position)
            if (type == 1 || type == 2) {
                outRect.bottom = 0
            } else if (type == 4) {
                firstPosition = if (firstPosition == -1) position else firstPosition
                val isLeft = (position - firstPosition) % 2 == 0
                outRect.left = if (isLeft) spacing else spacing / 2
                outRect.right = if (isLeft) spacing / 2 else spacing
            }
        }
    }

    private val itemListener = object : ArtistListAdapter.ArtistListListener {

        // Does nothing unless both a navigator and the artist profile exist. The profile is sent
        // to the hybrid page as JSON under the "artist_profile" key.
        override fun onIntroductionClick(data: IntroductionModel, position: Int) {
            mHostFragment.getNavigator()?.let { navigator ->
                viewModel?.artistProfile?.let { profile ->
                    val uri = "bio-artist".toLynxUri().toDeepLinkUri("artist_profile")
                    val param = ArrayMap<String, String>()
                    param.put("artist_profile", profile.toJson())
                    HybridServiceLocator.getHybridServices()
                            ?.openHybridFragment(navigator, uri, param)
                }
            }
        }

        override fun onItemClick(data: TrackItem, position: Int) {
            mHostFragment.getNavigator()?.let { navigator ->
                viewModel?.playTrack(data.track, navigator)
            }
        }

        override fun onCollectChanged(data: TrackItem, position: Int, isPlaying: Boolean) {
            viewModel?.playHotTrackFromList(data.track, isPlaying)
        }

        // The view model is told about the click even when no navigator is available and no
        // navigation happens.
        override fun onAlbumClick(data: AlbumModel, position: Int) {
            mHostFragment.getNavigator()?.let { navigator ->
                AlbumFragment.navigateToAlbum(navigator, data.album.id)
            }
            viewModel?.onAlbumClick(data.album)
        }

        // This overload and the next one are picked by the clicked item's type. Both read the
        // artist id from the host's arguments and pass it on even if it is null.
        override fun onSeeAllClick(data: SeeAllItem, position: Int) {
            mHostFragment.getNavigator()?.let { navigator ->
                ArtistTrackFragment.navigateToArtistTrack(
                    navigator,
                    readArtistId()
                )
            }
        }

        override fun onSeeAllClick(data: SeeAllAlbumModel, position: Int) {
            mHostFragment.getNavigator()?.let { navigator ->
                ArtistAlbumFragment.navigateToArtistAlbum(
                    navigator,
                    readArtistId()
                )
            }
        }

        // The menu is built for the track, and the delete entry is removed before the dialog is
        // shown.
        override fun onMoreClick(data: TrackItem, position: Int) {
            val track = data.track
            MenuItem.buildTrackMenu(track).toMutableList()
                .apply { remove(MenuItem.deleteItem) }
                .let {
                    TrackMenuDialogFragment.show(
                        mHostFragment,
                        track,
                        null,
                        it
                    )
                }
        }
    }

    private fun bindViewModel() {
        // The view model is scoped to the host fragment, so other code asking the same fragment
        // for ArtistViewModel gets this instance.
        viewModel = ViewModelProviders.of(mHostFragment).get(ArtistViewModel::class.java)
    }

    /**
     * bindViewModel must run before observeData, or the null-safe viewModel check would skip every
     * observer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViewModel()
        setupViews(view)
        observeData()
    }

    private fun setupViews(view: View) {
        setupRecyclerView(view)
        setupEmptyView(view)
        setupStateView()
    }

    private fun setupEmptyView(view: View) {
        emptyStub = view.findViewById(R.id.explore_context_empty_stub)
        // The stub is inflated right away and the result is hidden, so the empty view only appears
        // once an empty list arrives.
        emptyView = emptyStub?.inflate()
        emptyView?.let { emptyStateView ->
            emptyStateView.hide()
        }
    }

    private fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.explore_rv_track_list)
        recyclerView?.addItemDecoration(spacingDecoration)
        recyclerView?.apply {
            // The qualified name is needed because, inside apply, layoutManager refers to the
            // RecyclerView's own property.
            val lm = this@ArtistListDelegate.layoutManager
            lm.spanSizeLookup = spanSizeLookup
            layoutManager = lm
        }
        recyclerView?.apply {
            // The adapter is stored on the delegate too, because the span lookup and dispatchList
            // read it from there.
            adapter = ArtistListAdapter(itemListener).also {
                this@ArtistListDelegate.adapter = it
            }
        }
        // Removing the item animator means list updates show without change animations.
        recyclerView?.itemAnimator = null
    }

    private fun setupStateView() {
        val v = mHostFragment.getFragmentStateView()
        v?.setStateViewFactory(ResourceNotFoundStateView())
        v?.setOnStateViewClickListener(object : OnStateViewClickListener {
            // Tapping the state view reloads the artist, except for that one error code, where the
            // tap is ignored.
            override fun onStateViewClick(state: LoadState) {
                // no reload for error code 1000005
                if (state.error.errorCode == 1000005) {
                    return
                }
                viewModel?.loadArtist()
            }
        })
    }

    private fun observeData() {
        viewModel?.let { viewModel ->
            viewModel.items.observeNotNull(mHostFragment) { items ->
                emptyView?.let { emptyView ->
                    emptyView.showIf(items.isEmpty())
                }
                dispatchList(items)
            }

            // The host fragment is the lifecycle owner for both observers, so updates follow its
            // lifecycle.
            viewModel.loadState.observeNotNull(mHostFragment) { state ->
                mHostFragment.setFragmentLoadState(state)
            }
        }
    }

    /**
     * Returns null when the fragment has no arguments or no "artist_id" entry.
     */
    private fun readArtistId(): String? {
        return mHostFragment.arguments?.getString("artist_id")
    }

    private fun dispatchList(list: List<ArtistListItem>) {
        adapter?.setItems(list)
    }
}
