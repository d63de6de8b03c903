/*
 * Drives the add-to-playlist sheet. When the view is bound it builds a PlaylistsViewController
 * whose listener forwards state-view clicks, refresh, load-more and playlist taps to
 * PlaylistsViewModel. When data is ready it renders each page state the model publishes. Those
 * forwarded calls only take effect after onViewReady has run initView, because the model drops
 * them while its presenter is null. Creating a playlist logs a click event, then schedules through
 * AccountManager an action that dismisses this sheet and opens the create-playlist dialog for the
 * current track.
 */
package com.talrabex.biz.playing.more.playlists

import android.view.View
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.playing.more.bottom_view.BottomSheetProvider
import com.talrabex.biz.playing.more.playlists.view_controller.PlaylistsListener
import com.talrabex.biz.playing.more.playlists.view_controller.PlaylistsView
import com.talrabex.biz.playing.more.playlists.view_controller.PlaylistsViewController
import com.talrabex.biz.playing.more.sheet.SheetHost
import com.talrabex.biz.playing.play_page.navigation.getEventContextWithHost
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueFragmentProvider
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.page.fragment.dialog.DialogPage
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.tea.event.playlist.ClickCreatePlaylistEvent
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.tea.logger.getLogger
import com.scwang.smartrefresh.layout.api.RefreshLayout

class PlaylistsDialog(
    hostFragment: BaseDialogFragment,
    private val mBehavior: SheetHost,
    private val mBottomViewProvider: BottomSheetProvider,
    private val queueProvider: QueueFragmentProvider?,
    private val playable: TrackPlayable?
) : DialogPage<PlaylistsViewModel>(PlaylistsViewModel::class.java, hostFragment) {

    private var viewController: PlaylistsView? = null

    override fun onViewBound(parentView: View) {
        super.onViewBound(parentView)

        setupViewController(parentView)
    }

    private fun setupViewController(view: View) {
        viewController = PlaylistsViewController().apply {
            bindViews(view, mBehavior, mBottomViewProvider, object : PlaylistsListener {
                override fun onStateViewClick(state: LoadState) {
                    viewModel?.onStateViewClick(state)
                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    viewModel?.onRefresh(refreshLayout)
                }

                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    viewModel?.onLoadMore(refreshLayout)
                }
                // Taps are ignored when no track was given, since there is nothing to add.
                override fun onPlaylistClicked(playlist: Playlist) {
                    playable?.let { playable ->
                        viewModel?.onAddToPlaylist(playable, playlist)
                    }
                }

                override fun onCreatePlaylistClick() {
                    createNewPlaylist()
                }
            })
        }
    }

    override fun onViewReady() {
        super.onViewReady()

        // Creates the model's presenter and list controller; until this runs, the refresh,
        // load-more and add calls above reach a null presenter and do nothing.
        viewModel?.initView(dialogFragment.eventContext)
    }

    override fun onDataReady() {
        super.onDataReady()

        // Each page state the model's list controller pushes into pageData is rendered here.
        viewModel?.getPageData()?.observeNotNull(dialogFragment) { page ->
            viewController?.render(page)
        }
    }

    private fun createNewPlaylist() {
        // The click is logged even when the queue fragment is missing and no dialog follows.
        sendCreatePlaylistEvent()

        // The create dialog is hosted by the queue fragment, so without a provider or fragment the
        // action stops here.
        val fragment = queueProvider?.getFragment() ?: return
        AccountManager.scheduleAction(fragment.eventContext?.sceneName?.sceneName ?: "", "click_create_playlist") {
            // Without a track the sheet stays open and no dialog is shown.
            val track = playable?.track ?: return@scheduleAction
            dialogFragment.dismiss()
            ExploreServiceHolder.getExploreService()?.getPlaylistOperations()?.showCreatePlaylistDialog(fragment, null, listOf(track))
        }
    }

    private fun sendCreatePlaylistEvent() {
        // Logged only when a track is present, in its context combined with this dialog's.
        val context = playable?.getEventContextWithHost(dialogFragment.eventContext) ?: return
        context.getLogger()?.log(ClickCreatePlaylistEvent())
    }

    override fun onDestroyHook() {
        // Releases the view controller before the base teardown runs.
        viewController?.clear()
        super.onDestroyHook()
    }
}
