/*
 * Shows a tab's track list and adds a tapped track to the playlist passed in the fragment
 * arguments. onViewCreated runs a fixed order of steps. First it reads the arguments, then it
 * builds the views, then it creates the subclass's AddTrackViewModel, and last it observes that
 * view model's LiveData. The list items, the load state, the toasts and the add results all come
 * from that view model, and the fragment only forwards clicks and callbacks to it.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.common.adapter.TrackAdapter
import com.talrabex.biz.explore.common.item.TrackItem
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.Page

/**
 * Base subTab fragment.
 */
abstract class BaseTabFragment(page: Page) : BaseDelegateFragment(page), AddTrackCallback {
    private val tag = ""

    private var subTabRecyclerView: RecyclerView? = null

    private var tabViewModel: AddTrackViewModel? = null

    private var playlist: Playlist? = null

    private var interaction: AddTrackCallback? = null

    private var listener: TrackStatusListener? = null

    private var trackIds: List<String> = emptyList()

    /**
     * Both clicks add the track through the view model, and a click is ignored while playlist is
     * null.
     */
    private val trackListener = object : TrackAdapter.TrackAdapterListener {
        override fun onItemClick(data: TrackItem, position: Int) {
            super.onAddClick(data, position)
            playlist?.also { p ->
                tabViewModel?.addTrackToPlaylist(p, data.track)
            }
        }

        override fun onAddClick(data: TrackItem, position: Int) {
            playlist?.also {
                tabViewModel?.addTrackToPlaylist(it, data.track)
            }
        }
    }

    private val adapter = TrackAdapter(trackListener)

    override fun getContentLayoutId(): Int =
        ExploreResources.Layout2.explore_fragment_add_track_base_sub_tab

    fun getLogger() = tabViewModel

    fun getDispatchEnterAnimationEnd() = playlist

    fun getDispatchEnterAnimationStart() = interaction

    open fun getDispatchExitAnimationEnd(): String = tag

    fun getCallEnterAnimationStart() = adapter

    /**
     * 绑定回调
     */
    fun addDelegate(interaction: AddTrackCallback) {
        this.interaction = interaction
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: arguments must be read before the view model's init gets trackIds,
        // and the view model must exist before callExitAnimationStart, which does nothing while
        // tabViewModel is null.
        callExitAnimationEnd()
        initViews(view)
        callEnterAnimationEnd()
        callExitAnimationStart()
    }

    fun initViews(view: View) {
        setupRecyclerView(view)
        initStateView()
    }

    open fun setupRecyclerView(view: View) {
        subTabRecyclerView = view.findViewById(ExploreResources.Id.explore_rv_add_track_sub_tab)
        subTabRecyclerView?.run {
            adapter = this@BaseTabFragment.adapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun initStateView() {
        getFragmentStateView(this)?.run {
            stateViewFactory = DefaultStateViewFactory()
            onStateViewClickListener = object : OnStateViewClickListener {
                override fun onStateViewClick(state: LoadState) {
                    // A tap on the state view retries by calling loadData again.
                    tabViewModel?.loadData()
                }
            }
            setup()
        }
    }

    /**
     * The listener is passed on only if setListener was called before onViewCreated; a later call
     * leaves the view model without it.
     */
    open fun callEnterAnimationEnd() {
        tabViewModel = createDefaultAnimator().apply {
            // The value from getDispatchExitAnimationEnd, which subclasses may override, is passed
            // to init along with the track ids read from the arguments.
            init(eventContext, getDispatchExitAnimationEnd(), trackIds)
        }
        listener?.run {
            tabViewModel?.setListener(this)
        }
    }

    open fun callExitAnimationStart() {
        tabViewModel?.also { viewModel ->
            viewModel.trackListLiveData.observeNotNull(this) {
                getCallEnterAnimationStart().setItems(it)
            }
            viewModel.loadStateLiveData.observeNotNull(this) {
                setFragmentLoadState(this, it)
            }
            viewModel.messageLiveData.observeNotNull(this) {
                ToastHelper.showToast(it)
            }
            // Each added track is reported to the callback set by addDelegate, with this
            // fragment's hashCode as a string as the from argument; with no callback, nothing
            // happens.
            viewModel.addedTrackLiveData.observeNotNull(this) {
                getDispatchEnterAnimationStart()?.onAddTrackSuccess(it, hashCode().toString())
            }
        }
    }

    fun callExitAnimationEnd() {
        playlist = arguments?.getParcelable<Playlist>("playlist")
        // If the "track_id_list" argument is missing, the list falls back to empty instead of
        // null.
        trackIds = arguments?.getStringArrayList("track_id_list") ?: emptyList()
    }

    abstract fun createDefaultAnimator(): AddTrackViewModel

    override fun onAddTrackSuccess(trackId: String, from: String, isAdded: Boolean) {
        // The track is always marked as added; isAdded only decides whether the view model's
        // listener is notified.
        tabViewModel?.updateAddStatus(trackId, true, notifyListener = isAdded)
    }

    fun setListener(listener: TrackStatusListener) {
        this.listener = listener
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
