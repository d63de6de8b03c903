/*
 * Shows downloaded tracks in a RecyclerView and turns row clicks into playback, track-menu,
 * deletion and navigation actions. onViewCreated runs in a fixed order. It obtains and initializes
 * the DownloadViewModel, builds the list with a DownloadAdapter wired to one listener object, and
 * configures the empty state view. Then it observes the view model's downloadList and loadState.
 * Each list emission replaces the adapter's items, and each load-state emission updates the
 * fragment's loading UI. Deletion is confirmed in a dialog before the view model is asked to
 * remove the track.
 */
package com.talrabex.biz.me.tab.download

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.download.DownloadServiceProvider
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.explore.menu.TrackMenuListener
import com.talrabex.biz.me.R
import com.talrabex.biz.me.tab.BaseSubFragment
import com.talrabex.biz.me.tab.MeTabStateView
import com.talrabex.biz.me.tab.download.data.DownloadItemHolder
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.view.getFragmentStateView
import com.talrabex.common.arch.load.view.setFragmentLoadState
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.playconvert.keepInTopWhenInsertToTop
import com.talrabex.common.arch.track.DownloadableTrack
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import com.talrabex.common.ui.alert.CommonDialog

class DownloadFragment : BaseSubFragment(Page("download"), Scene("download")) {
    /**
     * These fields are set in onViewCreated. Every use goes through ?., so calls made before that
     * are skipped without error.
     */
    private var viewModel: DownloadViewModel? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: DownloadAdapter? = null

    /**
     * Handles clicks from all three holder types. Actions that need a navigator do nothing when
     * getNavigator() returns null.
     */
    private val listener = object : DownloadAdapter.Listener {
        override fun onItemClick(position: Int, data: DownloadItemHolder) {
            this@DownloadFragment.getNavigator()?.let {
                this@DownloadFragment.viewModel?.playTrack(data, it)
            }
        }

        // Opens the track menu. Whatever track the menu reports as selected, the delete
        // confirmation is shown for this row's downloadable, and the track argument is ignored.
        override fun onMoreClick(position: Int, data: DownloadItemHolder) {
            ExploreServiceHolder.exploreService?.openTrackMenuDialog(
                this@DownloadFragment, data.data.track,
                listener = object : TrackMenuListener {
                    override fun onTrackSelected(track: Track?) {
                        showDeleteDialog(data.data)
                    }
                }
            )
        }

        override fun onPlayClick() {
            this@DownloadFragment.getNavigator()?.let {
                this@DownloadFragment.viewModel?.playAllTracks(it)
            }
        }

        override fun onDownloadClick() {
            this@DownloadFragment.getNavigator()?.let {
                this@DownloadFragment.viewModel?.openDownloadPage(it)
            }
        }

        // Selection reuses the download-page action.
        override fun onSelectClick() {
            onDownloadClick()
        }

        // Navigation to the in-progress downloads screen goes through the download service, not
        // the view model.
        override fun onDownloadingClick() {
            this@DownloadFragment.getNavigator()?.let {
                DownloadServiceProvider.downloadService?.navigateToDownloading(it)
            }
        }
    }

    override fun getContentLayoutId(): Int = R.layout.me_fragment_download_overlap

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters here. The view model must exist before observers attach, and the adapter
        // must exist before the first list arrives, because setItems is called through adapter?.
        getLogger()
        initViews(view)
        dispatchExitAnimationEnd()
    }

    private fun getLogger() {
        // Scoped to this fragment through ViewModelProviders, so the same instance survives
        // configuration changes. initialize receives the fragment's eventContext.
        viewModel = ViewModelProviders.of(this).get(DownloadViewModel::class.java).apply {
            initialize(eventContext)
        }
    }

    private fun initViews(view: View) {
        initRecyclerView(view)
        dispatchEnterAnimationStart()
    }

    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.me_rv_download).apply {
            layoutManager = DownloadLinearLayoutManager(view.context)
            // Sets the RecyclerView's adapter and the fragment's own adapter field in one step.
            adapter = DownloadAdapter(listener).also { this@DownloadFragment.adapter = it }
        }.also {
            it.keepInTopWhenInsertToTop()
        }
    }

    private fun dispatchEnterAnimationStart() {
        getFragmentStateView()?.apply {
            // Installs a state-view factory built with the empty-download string.
            stateViewFactory = MeTabStateView(R.string.me_download_empty)
            createPositionController()
        }
    }

    private fun dispatchExitAnimationEnd() {
        viewModel?.apply {
            // Only non-null emissions are applied, and each replaces the whole item list.
            downloadList.observeNotNull(this@DownloadFragment) {
                adapter?.setItems(it)
            }
            loadState.observeNotNull(this@DownloadFragment) {
                this@DownloadFragment.setFragmentLoadState(it)
            }
        }
    }

    private fun showDeleteDialog(downloadableTrack: DownloadableTrack) {
        // No dialog is shown when the fragment has no activity.
        activity?.let {
            CommonDialog.Builder(it)
                .setTitle(R.string.arch_delete_track)
                .setMessage(R.string.arch_delete_track_hint)
                .setNegativeButton(R.string.action_cancel, CancelClickListener)
                .setPositiveButton(R.string.action_confirm, object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, which: Int) {
                        // Dismisses first, then asks the view model to delete the chosen
                        // downloadable.
                        di.dismiss()
                        this@DownloadFragment.viewModel?.deleteDownloadable(downloadableTrack)
                    }
                })
                .build()
                .show()
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
