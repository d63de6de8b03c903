/*
 * Drives a track list shown inside a host fragment. Once the host's view exists, it wires up the
 * RecyclerView, the refresh layout and the fragment's state view, then builds the view model from
 * the subclass and observes it. Track lists, load state, the has-more flag and the loading-more
 * flag flow from the view model into the adapter, the state view and the refresh layout. User
 * actions flow back: an item tap navigates through the view model and logs a click, a more tap
 * opens a menu built by the subclass, and retry or load-more asks the view model to fetch.
 */
package com.talrabex.biz.explore.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.common.item.ExploreItem
import com.talrabex.biz.explore.common.item.TrackItem
import com.talrabex.biz.explore.common.adapter.TrackAdapter
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.TrackMenuListener
import com.talrabex.biz.explore.menu.track.TrackMenuDialogFragment
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.tea.event.GroupClickEvent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.logger.getLogger
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.c.b

abstract class BaseTrackListDelegate<TrackListType>(
        private val hostFragment: BaseTrackListFragment
) : FragmentComponent {

    /**
     * Null until onViewCreated calls initViewModel. The listeners read it at event time, so a tap
     * before then does nothing.
     */
    private var viewModel: TrackListViewModel<TrackListType>? = null
    private var smartRefreshLayout: SmartRefreshLayout? = null

    abstract val source: String

    /**
     * Shared by every row of trackAdapter. It turns row taps into navigation, logging or the menu
     * dialog.
     */
    private val trackAdapterListener = object : TrackAdapter.TrackAdapterListener {
        override fun onItemClick(item: TrackItem, position: Int) {
            // With no navigator, the tap neither navigates nor logs.
            hostFragment.getNavigator()?.let {
                viewModel?.onTrackClick(it, item)

                val tEvent = GroupClickEvent().apply {
                    // Logged ranks start at 1, so the first row (position 0) logs rank 1.
                    rank = position + 1
                }
                item.track.eventContext?.getLogger()?.log(tEvent)
            }
        }

        override fun onMoreClick(item: TrackItem, position: Int) {
            // The menu entries come from the subclass for this track, and the dialog reports
            // choices to menuListener, which may be null.
            TrackMenuDialogFragment.show(
                hostFragment, item.track,
                source,
                createMenuItems(item.track),
                menuListener
            )
        }
    }

    /**
     * Created once per delegate, so the same adapter is attached again if the view is rebuilt.
     */
    private val trackAdapter = TrackAdapter(trackAdapterListener)

    val adapter: TrackAdapter get() = trackAdapter

    open fun initViews(contentView: View) {
        setupRecyclerView(contentView)
        bindRefreshLayout(contentView)
        setupStateView()
    }

    private fun initViewModel() {
        viewModel = createViewModel()
    }

    abstract fun createViewModel(): TrackListViewModel<TrackListType>

    open val menuListener: TrackMenuListener? = null

    abstract fun createMenuItems(data: Track): List<MenuItem>

    private fun setupRecyclerView(contentView: View) {
        // If the layout lacks this id, the list gets no layout manager or adapter, and nothing
        // fails.
        contentView.findViewById<RecyclerView>(ExploreResources.Id.explore_rv_track_list)
            ?.apply {
                layoutManager = LinearLayoutManager(hostFragment.context)
                adapter = trackAdapter
            }
    }

    private fun bindRefreshLayout(contentView: View) {
        smartRefreshLayout = contentView.findViewById(ExploreResources.Id.explore_track_list_refresh_layout)
        // The lambda passed in asks the current view model for the next page.
        smartRefreshLayout?.a(b {
            viewModel?.loadMore()
        })
    }

    /**
     * Turns on the retry button. Tapping the state view refetches the list unless the error code
     * is the one excluded below.
     */
    private fun setupStateView() {
        hostFragment.getFragmentStateView()?.let {
            it.stateViewFactory = DefaultStateViewFactory(mShowRetryButton = true)
            it.onStateViewClickListener = object : OnStateViewClickListener {
                override fun onStateViewClick(state: LoadState) {
                    // no retry for this error code
                    if (state.error.errorCode == 1000005) {
                        return
                    }
                    viewModel?.fetchTrackList()
                }
            }
        }
    }

    /**
     * Needs initViewModel to have run first; with a null view model nothing is observed. Observers
     * are tied to hostFragment's lifecycle.
     */
    open fun observeViewModel() {
        viewModel?.let {
            it.trackHolders.observeNotNull(hostFragment) { setTracks(it) }
            it.loadState.observeNotNull(hostFragment) { hostFragment.setFragmentLoadState(it) }
            it.hasMore.observeNotNull(hostFragment) { smartRefreshLayout?.a(it) }
            it.loadingMore.observeNotNull(hostFragment) { smartRefreshLayout?.h() }
        }
    }

    /**
     * Subclasses can override this to change how items reach the adapter.
     */
    open fun setTracks(trackHolders: List<ExploreItem>) {
        trackAdapter.setData(trackHolders)
    }

    override fun onPreCreate() { super.onPreCreate() }
    override fun onCreate(savedInstanceState: Bundle?) { super.onCreate(savedInstanceState) }
    override fun onArgumentsSet(args: Bundle) { super.onArgumentsSet(args) }
    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.createView(inflater, container, savedInstanceState)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) { super.onActivityCreated(savedInstanceState) }
    /**
     * Order matters: views first, then the view model, then observers, so that observeViewModel
     * finds a view model to observe.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        initViewModel()
        observeViewModel()
    }
    override fun onBackPressed(): Boolean { return super.onBackPressed() }
    override fun onStart() { super.onStart() }
    override fun onResume() { super.onResume() }
    override fun onSaveInstanceState(outState: Bundle) { super.onSaveInstanceState(outState) }
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) { super.onRestoreInstanceState(savedInstanceState) }
    override fun onPause() { super.onPause() }
    override fun onStop() { super.onStop() }
    override fun onDestroyView() { super.onDestroyView() }
    override fun onDestroy() { super.onDestroy() }
}
