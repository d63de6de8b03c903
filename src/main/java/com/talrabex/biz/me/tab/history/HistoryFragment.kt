/*
 * Shows a list of played tracks with pull-to-refresh, an empty-state view and per-row menus.
 * onViewCreated first obtains and attaches the view model, then builds the refresh layout, the
 * list and the state view, and last subscribes to the view model's load state, track list and
 * more-available flag. Those three streams drive the state view, the adapter and the refresh
 * layout. Taps on rows, the header and the menu go through a nested listener that reads the
 * fragment's view model and navigator only when the tap happens.
 */
package com.talrabex.biz.me.tab.history

import android.content.DialogInterface
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.explore.menu.TrackMenuListener
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.BaseSubFragment
import com.talrabex.biz.me.tab.MeTabStateView
import com.talrabex.biz.me.tab.history.manage.HistoryManageFragment
import com.talrabex.biz.me.tab.history.model.HistoryHeaderData
import com.talrabex.biz.me.tab.history.model.HistoryTrackData
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.load.view.OnStateViewClickListener
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.playconvert.keepInTopWhenInsertToTop
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import com.talrabex.common.ui.alert.CommonDialog
import com.talrabex.common.util.ext.dip2px
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.c.b

class HistoryFragment : BaseSubFragment(
    page = Page("recent_play"),
    scene = Scene("recent_play"),
) {
    private var viewModel: HistoryViewModel? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var adapter: HistoryAdapter? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Created with the fragment, before any view exists; it reads viewModel at tap time, so taps
     * made while viewModel is still null do nothing.
     */
    private val itemListener = HistoryAdapterListener(this)
    /**
     * 10 dp is converted to pixels on first use, which is the first getItemOffsets call.
     */
    private val headerMargin by lazy { 10.dip2px() }

    private val itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Only adapter position 0 gets the extra bottom gap; every other item keeps the
            // offsets RecyclerView passes in.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.bottom = headerMargin
            }
        }
    }

    override fun getContentLayoutId(): Int {
        return R.layout.me_fragment_history_overlap
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dispatchEnterAnimationStart()
        initViews(view)
        // Runs after initViews so that adapter and refreshLayout already exist when values arrive;
        // in the other order the safe calls would skip those updates.
        callEnterAnimationStart()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume; whether anything actually reloads is decided inside the view
        // model.
        viewModel?.reloadIfPending()
    }

    private fun dispatchEnterAnimationStart() {
        // The fragment object outlives its view, so when onViewCreated runs again for a recreated
        // view this guard keeps the view model fetched and attached only once.
        if (viewModel != null) {
            return
        }
        viewModel = ViewModelProviders.of(this).get(HistoryViewModel::class.java)
            .apply { attach(this@HistoryFragment.eventContext) }
    }

    private fun initViews(view: View) {
        initRefreshLayout(view)
        initRecyclerView(view)
        dispatchExitAnimationEnd()
    }

    private fun dispatchExitAnimationEnd() {
        // When there is no state view, none of the setup below runs.
        getFragmentStateView()?.apply {
            setStateViewFactory(MeTabStateView(R.string.me_no_history_hint))
            setOnStateViewClickListener(object : OnStateViewClickListener {
                // The state argument is ignored, so a click on any state view triggers a fresh
                // track load.
                override fun onStateViewClick(state: LoadState) {
                    viewModel?.loadTracks()
                }
            })
            createPositionController()
        }
    }

    private fun initRecyclerView(view: View) {
        this.adapter = HistoryAdapter(itemListener)
        this.recyclerView = view.findViewById<RecyclerView>(R.id.me_rv_history).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@HistoryFragment.adapter
            addItemDecoration(itemDecoration)
            // With no item animator, setItems changes show at once without change animations.
            itemAnimator = null
            keepInTopWhenInsertToTop()
        }
    }

    private fun initRefreshLayout(view: View) {
        // The lookup is typed as nullable, so a missing view leaves refreshLayout null and every
        // later refresh call is skipped.
        refreshLayout = view.findViewById<SmartRefreshLayout?>(R.id.me_srl_history)?.apply {
            a(b {
                viewModel?.loadTracks()
            })
        }
    }

    private fun callEnterAnimationStart() {
        viewModel?.apply {
            // All three subscriptions are tied to viewLifecycleOwner, so they stop with the
            // current view and are made again for a new one.
            stateLiveData.observeNotNull(viewLifecycleOwner) {
                setFragmentLoadState(it)
            }
            tracksLiveData.observeNotNull(viewLifecycleOwner) {
                adapter?.setItems(it)
            }
            // Each flag value is passed to the refresh layout right after the preceding call; with
            // no refresh layout both calls are skipped.
            hasMoreLiveData.observeNotNull(viewLifecycleOwner) {
                refreshLayout?.h()
                refreshLayout?.a(it)
            }
        }
    }

    class HistoryAdapterListener(private val fragment: HistoryFragment) : HistoryAdapter.ActionListener {
        override fun onTrackClick(position: Int, data: HistoryTrackData) {
            // Without a navigator the tap is ignored and nothing plays.
            fragment.getNavigator()?.apply {
                fragment.viewModel?.playItem(data, this)
            }
        }

        override fun onMoreClick(position: Int, data: HistoryTrackData) {
            ExploreServiceHolder.getExploreService()?.openTrackMenuDialog(
                fragment,
                data.track,
                listener = object : TrackMenuListener {
                    // The selected-track argument is not used; the dialog always gets the row's
                    // own track, which is captured in data.
                    override fun onTrackSelected(track: Track?) {
                        confirmDelete(data.track)
                    }
                }
            )
        }

        private fun confirmDelete(track: Track) {
            // The dialog needs an attached activity; if the fragment is detached, this returns
            // without showing anything.
            val context = fragment.activity ?: return
            CommonDialog.Builder(context)
                .setTitle2(R.string.arch_delete_track)
                .setMessage(R.string.arch_delete_track_hint)
                .setNegativeButton(R.string.action_cancel, DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
                .setPositiveButton(
                    R.string.action_confirm,
                    DialogInterface.OnClickListener { dialog, _ ->
                        dialog.dismiss()
                        fragment.viewModel?.playTrack(track)
                    })
                .build()
                .show()
        }

        override fun onHeaderClick() {
            // Only an explicit true stops navigation. If viewModel is null, null == true is false,
            // so navigation is still tried.
            if (fragment.viewModel?.isTrackListEmpty() == true) {
                return
            }
            fragment.getNavigator()?.apply {
                HistoryManageFragment.navigateToHistoryManage(this)
            }
        }

        /**
         * Header data goes to playAll through the navigator; position and data are not used.
         */
        override fun onItemClick(position: Int, data: HistoryHeaderData) {
            fragment.getNavigator()?.apply {
                fragment.viewModel?.playAll(this)
            }
        }
    }
}
