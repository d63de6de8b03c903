/*
 * Shows an artist's musician list as a two-column grid inside a host fragment, and sends item
 * clicks on to navigation or to a shared view model. onViewCreated drives the setup: it gets the
 * MusicianListViewModel, wires the RecyclerView (grid layout, spacing decoration, adapter),
 * inflates a hidden empty view and configures the host's state view, then observes data. Item
 * lists from the view model go to the adapter and toggle the empty view, and load states go to the
 * host fragment's state view. Adapter clicks come back through trackListListener. Subclasses only
 * supply the state view factory.
 */
package com.talrabex.biz.me.tab.musician

import android.graphics.Rect
import android.os.Bundle
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.getExploreService
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.hybrid.HybridServiceLocator
import com.talrabex.biz.hybrid.toDeepLinkUri
import com.talrabex.biz.hybrid.toLynxUri
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.musician.list.MusicianItem
import com.talrabex.biz.me.tab.musician.list.MusicianListAdapter
import com.talrabex.biz.me.tab.musician.list.MusicianListViewModel
import com.talrabex.biz.me.tab.musician.list.album.AlbumItemBase
import com.talrabex.biz.me.tab.musician.list.album.SeeAllAlbumItem
import com.talrabex.biz.me.tab.musician.list.artist.ArtistIntroductionItem
import com.talrabex.biz.me.tab.musician.list.track.SeeAllViewData
import com.talrabex.biz.me.tab.musician.list.track.TrackItemData
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.StateViewFactory
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.util.toJson
import com.talrabex.common.util.ext.biLet
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.view.hide
import com.talrabex.common.util.ext.view.showOrHide

/**
 * mHostFragment supplies the arguments, context, navigator and lifecycle owner for everything
 * below, and it is also the scope of the view model.
 */
abstract class AbstractMusicianTabPage(val mHostFragment: BaseFragment) : FragmentComponent {
    private var recyclerView: RecyclerView? = null
    private var adapter: MusicianListAdapter? = null
    /**
     * The grid is two spans wide; spanSizeLookup gives view type 4 one span, so those cards sit
     * two per row, and every other type fills a whole row.
     */
    private var spanCount = 2;

    private var emptyStub: ViewStub? = null
    private var emptyView: View? = null

    private var viewModel: MusicianListViewModel? = null
    /**
     * A single decoration instance is kept for the page, so its remembered first card position
     * persists across layout passes.
     */
    private val itemDecoration = TrackSpacingDecoration()
    /**
     * These lifecycle overrides only forward to the FragmentComponent defaults; all setup happens
     * in onViewCreated.
     */
    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed(): Boolean {
        return super.onBackPressed()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onArgumentsReady(arguments: Bundle) {
        super.onArgumentsReady(arguments)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Returns null when the host has no arguments or no "artist_id" entry.
     */
    private fun getArtistId(): String? {
        return mHostFragment.arguments?.getString("artist_id")
    }

    private fun initViewModel() {
        // Scoping to mHostFragment means other components asking the same fragment for
        // MusicianListViewModel get this same instance.
        viewModel = ViewModelProviders.of(mHostFragment).get(MusicianListViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model must exist before initViews and observeData, since the state view
        // listener and observers reach it through a nullable field. Views are created before
        // observing so the adapter and empty view exist when the first list arrives.
        initViewModel()
        initViews(view)
        observeData()
    }

    private fun initViews(rootView: View) {
        initRecyclerView(rootView)
        initEmptyView(rootView)
        initStateView()
    }

    private fun initEmptyView(rootView: View) {
        emptyStub = rootView.findViewById(R.id.explore_context_empty_stub)
        // The stub is inflated at once and then hidden; observeData later shows it only for an
        // empty list.
        emptyView = emptyStub?.inflate()
        emptyView?.hide()
    }

    private fun initRecyclerView(rootView: View) {
        recyclerView = rootView.findViewById(R.id.explore_rv_track_list);
        recyclerView?.addItemDecoration(itemDecoration)
        recyclerView?.apply {
            // The lookup reads the adapter field at call time, so it works even though the adapter
            // is assigned after this line.
            layoutManager = GridLayoutManager(mHostFragment.context, spanCount, RecyclerView.VERTICAL, false).apply {
                spanSizeLookup = this@AbstractMusicianTabPage.spanSizeLookup
            }
        }
        recyclerView?.apply {
            // Inside apply, the first adapter is the RecyclerView property; also copies the same
            // instance into this class's field for submitTracks and spanSizeLookup.
            adapter = MusicianListAdapter(trackListListener).also { this@AbstractMusicianTabPage.adapter = it }
        }
        // With no item animator, setItems updates are drawn without change animations.
        recyclerView?.itemAnimator = null
    }

    private fun initStateView() {
        getFragmentStateView(mHostFragment)?.apply {
            stateViewFactory = configLoadStateFactory()
            setOnStateViewClickListener(object : OnStateViewClickListener {
                override fun onStateViewClick(state: LoadState) {

                    // A click on a state carrying this particular error code does nothing; any
                    // other state click retries the artist detail fetch.
                    if (state.error.errorCode == 1000005) {
                        return
                    }

                    viewModel?.fetchArtistDetail()
                }
            })
        }
    }

    private fun observeData() {
        viewModel?.apply {
            getItems().observeNotNull(mHostFragment) {
                // An empty list shows the empty view, yet it is still submitted so the adapter is
                // cleared too.
                emptyView?.showOrHide(it.isEmpty())
                submitTracks(it)
            }
            getLoadState().observeNotNull(mHostFragment) {
                mHostFragment.setFragmentLoadState(it)
            }
        }
    }

    private fun submitTracks(trackList: List<MusicianItem>) {
        adapter?.setItems(trackList)
    }

    /**
     * initStateView calls this with no argument, so throwable is null there.
     */
    abstract fun configLoadStateFactory(throwable: Throwable? = null): StateViewFactory

    /**
     * Handed to the adapter in initRecyclerView; each overload handles one item kind.
     */
    private val trackListListener = object : MusicianListAdapter.MusicianListener {
        override fun onItemClick(data: ArtistIntroductionItem, position: Int) {
            // Nothing opens until both a navigator and a loaded artist profile are available.
            val navigator = mHostFragment.getNavigator() ?: return
            val profile = viewModel?.getArtistProfile() ?: return
            val url = "bio-artist".toLynxUri().toDeepLinkUri("artist_profile")
            val extra = ArrayMap<String, Any>().apply {
                // The profile travels to the hybrid page as JSON under "artist_profile".
                put("artist_profile", profile.toJson())
            }
            HybridServiceLocator.getHybridServices()?.openHybridFragment(navigator, url, extra)
        }

        override fun onItemClick(holderData: AlbumItemBase, position: Int) {
            mHostFragment.getNavigator()?.run {
                getExploreService()?.openPlaylistPage(this, holderData.album.id)
            }
            // The click event is sent even when no navigator was found and nothing opened.
            viewModel?.sendAlbumClickEvent(holderData.album)
        }

        override fun onItemClick(holderData: SeeAllAlbumItem, position: Int) {
            // The album list opens only when both the navigator and the artist id are present.
            Pair(mHostFragment.getNavigator(), getArtistId()).biLet { navi, id ->
                getExploreService()?.openAlbumPage(navi, id)
            }
        }

        override fun onSeeAllClick(holderData: SeeAllViewData, position: Int) {
            Pair(mHostFragment.getNavigator(), getArtistId()).biLet { navi, id ->
                getExploreService()?.openChartPage(navi, id)
            }
        }

        override fun onItemClick(holderData: TrackItemData, position: Int) {
            val navigator = mHostFragment.getNavigator() ?: return
            viewModel?.playTrack(holderData.track, navigator)
        }

        override fun onCollectChanged(holderData: TrackItemData, position: Int, selected: Boolean) {
            viewModel?.changeTrackState(holderData.track, selected)
        }

        override fun onMoreClick(holderData: TrackItemData, position: Int) {
            val track = holderData.track
            val options = MenuItem.buildTrackMenu(track).toMutableList().apply {
                // The menu built for the track, minus its delete entry, is what the dialog shows.
                remove(MenuItem.deleteItem)
            }
            getExploreService()?.openTrackMenuDialog(mHostFragment, track, null, options)
        }

    }

    /**
     * Every item gets a bottom gap of 20dp, except view types 1 and 2, which get none. Type 4
     * cards also get side insets based on their column.
     */
    class TrackSpacingDecoration : RecyclerView.ItemDecoration() {

        private val padding = dip2px(20)

        /**
         * This is the adapter position of the first type 4 card seen (-1 until then). Column
         * parity is counted from it, and it is never reset.
         */
        private var firstMusicianCardItemPosition = -1

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = parent.getChildAdapterPosition(view)
            outRect.bottom = padding
            when (parent.adapter?.getItemViewType(itemPosition)) {
                1 -> {
                    outRect.bottom = 0
                }

                2 -> {
                    outRect.bottom = 0
                }

                4 -> {
                    // Example: if the first card is at position 3, then positions 3 and 5 get left
                    // 20dp and right 10dp, and positions 4 and 6 get left 10dp and right 20dp.
                    if (firstMusicianCardItemPosition == -1) {
                        firstMusicianCardItemPosition = itemPosition
                    }
                    // Two cards per row: the outer edge gets the full padding, the inner edge half of it
                    if ((itemPosition - firstMusicianCardItemPosition) % 2 == 0) {
                        outRect.left = padding
                        outRect.right = padding / 2
                    } else {
                        outRect.left = padding / 2
                        outRect.right = padding
                    }
                }
            }
        }
    }

    /**
     * This must agree with TrackSpacingDecoration: one span per type 4 card gives the two columns
     * that its even/odd rule assumes.
     */
    private val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            return when (adapter?.getItemViewType(position)) {
                4 -> {
                    1
                }

                else -> {
                    // A full row at spanCount 2; when the adapter is not set yet, every position
                    // also falls here.
                    spanCount
                }
            }
        }
    }

}
