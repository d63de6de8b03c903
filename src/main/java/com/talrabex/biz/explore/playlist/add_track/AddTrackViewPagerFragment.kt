/*
 * Hosts the add-track result pager. Other code posts AddTrackResult values into a LiveData exposed
 * as logger, and each non-null one is passed to an AddTrackTabsController delegate. The controller
 * is created in setupDelegates. Once the view exists, the fragment subscribes to results and hands
 * the controller the listener stored by setTabs. setTabs must therefore run before onViewCreated
 * for the listener to reach the controller.
 */
package com.talrabex.biz.explore.playlist.add_track

import android.os.Bundle
import android.view.View
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.playlist.add_track.tabs.TrackStatusListener
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.Page

class AddTrackViewPagerFragment : BaseDelegateFragment(Page("add_track_view_pager")) {
    private var tabs: TrackStatusListener? = null
    private val trackResults = MainThreadLiveData<AddTrackResult>()
    private var presenter: AddTrackTabsController? = null

    /**
     * Returns the same LiveData instance, so posts made through it reach the observer set in
     * initView.
     */
    val logger: MainThreadLiveData<AddTrackResult>
        get() = trackResults

    fun setTabs(tabs: TrackStatusListener?) {
        this.tabs = tabs
    }

    override fun setupDelegates() {
        super.setupDelegates()
        presenter = AddTrackTabsController(this)
        presenter?.let { delegate -> addDelegate(delegate) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Bound to this fragment's view lifecycle. Null results never reach the presenter.
        trackResults.observeNotNull(viewLifecycleOwner) {
            presenter?.dispatchResult(it)
        }

        // Runs on every view creation and passes whatever setTabs stored, which may be null.
        presenter?.dispatchTabSelection(tabs)
    }

    override fun getContentLayoutId(): Int =
        R.layout.explore_fragment_playlist_add_track_sub_result

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
