/*
 * Runs the list of in-progress downloads inside a host fragment. On view creation it binds the
 * track RecyclerView, the state title TextView and the fragment's state view, then gets the
 * DownloadingViewModel scoped to the host fragment and starts its load. Finally it observes the
 * list data, load state and subtitle. Views must be bound before observing, because the observers
 * write to adapter and stateTitleView through safe calls and would otherwise drop updates. Item
 * clicks go from DownloadingAdapter through one lazily built TrackItemListener back into the view
 * model. Every method first passes its arguments to PatchProxy.proxy and returns without running
 * its body when isSupported is true.
 */
package com.talrabex.biz.download.downloading.delegate

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.download.R
import com.talrabex.biz.download.downloading.DownloadingAdapter
import com.talrabex.biz.download.downloading.DownloadingBaseItem
import com.talrabex.biz.download.downloading.DownloadingViewModel
import com.talrabex.biz.download.downloading.item.DownloadingTrackItem
import com.talrabex.common.arch.load.showByState
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.download.DownloadFilters
import com.talrabex.common.download.Downloadable

class DownloadingListDelegate(private val hostFragment: BaseFragment) : FragmentComponent {
    companion object {
        /**
         * Starts as null and is passed to every PatchProxy.proxy call in this class, including
         * those in the inner listener and the observer lambdas.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var viewModel: DownloadingViewModel? = null
    private var trackRecycler: RecyclerView? = null
    private var stateTitleView: TextView? = null
    private var adapter: DownloadingAdapter? = null
    /**
     * The listener is built on the first getTrackListener call, and that same instance is reused
     * afterwards.
     */
    private val listenerLazy = lazy { TrackItemListener() }

    // Forwards item actions from the adapter to the view model
    private inner class TrackItemListener : DownloadingAdapter.ActionListener {

        override fun onItemClick(data: DownloadingTrackItem, position: Int) {
            if (PatchProxy.proxy(arrayOf(data, position), this, changeQuickRedirect, false, 1035).isSupported) return
            viewModel?.apply {
               // The cast throws ClassCastException if the item's data is not a Downloadable.
               toggleDownloadable(data.data as Downloadable)
            }
        }

        override fun onActionClick(data: DownloadingTrackItem, position: Int) {
            if (PatchProxy.proxy(arrayOf(data, position), this, changeQuickRedirect, false, 1036).isSupported) return
            // Delete passes DownloadFilters.notComplete as its filter argument.
            viewModel?.deleteDownloadable(data.data as Downloadable, DownloadFilters.notComplete)
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, bundle), this, changeQuickRedirect, false, 1047).isSupported) return
        super.onViewCreated(view, bundle)
        bindViews(view)
        initViewModel()
        observeData()
    }

    private fun bindViews(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 1053).isSupported) return
        initRecyclerView(view)
        initStateTitleView(view)
        initStateView()
    }

    private fun initRecyclerView(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 1056).isSupported) return
        // The adapter is created before the RecyclerView lookup so that the apply block below has
        // an instance to attach.
        adapter = DownloadingAdapter(getTrackListener())
        // If the layout lacks this id, trackRecycler stays null, but the adapter still receives
        // items from the listData observer.
        trackRecycler = view.findViewById<RecyclerView>(R.id.download_rv_tracks)?.apply {
            // The qualified reference is required because a plain adapter inside apply would refer
            // to the RecyclerView's own adapter property.
            adapter = this@DownloadingListDelegate.adapter
            layoutManager = LinearLayoutManager(context)
        }
    }

    private fun initStateTitleView(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 1061).isSupported) return
        stateTitleView = view.findViewById<TextView>(R.id.download_tv_state_title)
    }

    private fun initStateView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1050).isSupported) return
        hostFragment.getFragmentStateView()?.apply {
            // The state view factory is built with R.string.download_task_empty as its text
            // resource.
            stateViewFactory = DefaultStateViewFactory(R.string.download_task_empty)
        }
    }

    private fun initViewModel() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1048).isSupported) return
        // The view model is scoped to hostFragment, so DownloadingNavDelegate, which uses the same
        // fragment and class, gets this same instance.
        viewModel = ViewModelProviders.of(hostFragment).get(DownloadingViewModel::class.java)
        // Loading starts here and only here, once for each onViewCreated.
        viewModel?.loadData()
    }

    private fun observeData() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1042).isSupported) return
        viewModel?.run {
            // hostFragment is the lifecycle owner, and the proxy check inside the lambda targets
            // the delegate rather than the lambda.
            observeNotNull(listData, hostFragment) {
                if (PatchProxy.proxy(arrayOf(it), this@DownloadingListDelegate, changeQuickRedirect, false, 1038).isSupported) return@observeNotNull
                adapter?.setItems(it)
            }
            observeNotNull(loadState, hostFragment) { state ->
                if (PatchProxy.proxy(arrayOf(state), this@DownloadingListDelegate, changeQuickRedirect, false, 1039).isSupported) return@observeNotNull
                // One load state drives both the fragment-level state view and the title text.
                hostFragment.setFragmentLoadState(state)
                stateTitleView?.showByState(state)
            }
            observeNotNull(subtitle, hostFragment) {
                if (PatchProxy.proxy(arrayOf(it), this@DownloadingListDelegate, changeQuickRedirect, false, 1040).isSupported) return@observeNotNull
                stateTitleView?.text = it
            }
        }
    }

    private fun getTrackListener(): TrackItemListener {
        // Unlike the other methods, a supported proxy result is not just a return: its result is
        // cast to TrackItemListener and handed back in place of the lazy instance.
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 1062)
        return if (result.isSupported) {
            result.result as TrackItemListener
        } else {
            listenerLazy.value
        }
    }
}
