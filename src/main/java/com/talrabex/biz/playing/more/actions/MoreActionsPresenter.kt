/*
 * Runs the more-actions dialog page for a track: it lists the actions and carries out the one the
 * user taps. onViewBound builds the list view, onViewReady asks the view model to load actions,
 * and onDataReady observes the loaded lists and hands them to the view. Taps come back through
 * dispatchAction, which closes the host dialog and opens the matching page, dialog or service
 * call. Most actions need the optional queueHolder and playable and end silently when either is
 * missing.
 */
package com.talrabex.biz.playing.more.actions

import android.view.View
import com.bytedance.services.apm.api.a_2
import com.talrabex.biz.download.DownloadServiceProvider
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.more.actions.adapter.viewholder.ExtendedActionListener
import com.talrabex.biz.playing.more.actions.data.ActionType
import com.talrabex.biz.playing.more.actions.data.MoreActionItem
import com.talrabex.biz.playing.play_page.navigation.getEventContextWithHost
import com.talrabex.biz.playing.play_page.timer.SleepTimerDialogFragment
import com.talrabex.biz.playing.play_page.track.artists.dialog.ArtistsDialogFragment
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueFragmentProvider
import com.talrabex.biz.report.ReportServiceLocator
import com.talrabex.biz.report.info.ReportInfo
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.net.entity.artist.toArtist
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.page.fragment.dialog.DialogPage
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.util.observeNotNull

class MoreActionsPresenter(
    hostFragment: BaseDialogFragment,
    private val queueHolder: QueueFragmentProvider?,
    private val playable: TrackPlayable?
) : DialogPage<ActionsViewModel>(ActionsViewModel::class.java, hostFragment) {
    /**
     * Stays null until onViewBound runs. Any list that arrives earlier is dropped by the safe call
     * in onDataReady.
     */
    private var actionsView: ActionListView? = null

    override fun onViewBound(parentView: View) {
        super.onViewBound(parentView)
        setupActionsView(parentView)
    }

    private fun setupActionsView(v: View) {
        val view = ActionsBinder()
        view.bind(v, object : ExtendedActionListener {
            override fun onActionClick(actionHolderData: MoreActionItem) {
                dispatchAction(actionHolderData)
            }
        })
        this.actionsView = view
    }

    override fun onViewReady() {
        super.onViewReady()
        viewModel?.run {
            loadActions()
        }
    }

    override fun onDataReady() {
        super.onDataReady()
        // The dialog fragment is the lifecycle owner, so updates stop when the dialog's lifecycle
        // ends.
        viewModel?.actionsLiveData?.observeNotNull(mDialogFragment) { actionForms ->
            actionsView?.submit(actionForms)
        }
    }

    private fun buildReportInfo(playable: TrackPlayable): ReportInfo {
        val trackId = playable.track.id
        // Artist ids are joined with commas. For example, ids a1 and a2 give "a1,a2".
        val artistId = playable.track.artists.map { it.id }.joinToString(",")
        val albumId: String? = null
        return ReportInfo(trackId, artistId, albumId,
            "track_reco"
        )
    }

    private fun dispatchAction(actionHolderData: MoreActionItem) {
        // Any ActionType not listed here falls to the empty else branch and does nothing.
        when (actionHolderData.type) {
            ActionType.DOWNLOAD -> {
                download()
            }
            ActionType.SLEEP_TIME -> {
                mDialogFragment.dismiss()
                SleepTimerDialogFragment.show(mDialogFragment.parentFragmentManager)
            }
            ActionType.VIEW_ARTIST -> {
                openArtists()
            }
            ActionType.VIEW_ALBUM -> {
                openAlbum()
            }
            ActionType.HIDE -> {
                ToastHelper.showToast(R.string.load_hint_developing)
            }
            ActionType.REPORT -> {
                playable?.let {
                    // The manager is read before dismiss so the deferred report still has it after
                    // this dialog closes. If playable is null, nothing happens and the dialog
                    // stays open.
                    val fragmentManager = mDialogFragment.parentFragmentManager
                    mDialogFragment.dismiss()
                    // The report runs inside AccountManager.scheduleAction. It returns without
                    // reporting when no report service is available.
                    AccountManager.scheduleAction("track_reco", "report_track") {
                        val reportService = ReportServiceLocator.getService() ?: return@scheduleAction
                        reportService.report(fragmentManager, buildReportInfo(it))
                    }
                }
            }
            else -> {
            }
        }
    }

    private fun openArtists() {
        // This needs the track, a queue fragment and a navigator for it. If any is missing, the
        // method returns and the dialog stays open.
        val track = this.playable?.track ?: return
        val artists = track.artists.map { it.toArtist() }

        val queue = queueHolder ?: return
        val fragment = queue.getFragment() ?: return
        val executor = fragment.getNavigator(mDialogFragment.eventContext) ?: return

        // With zero artists the dialog stays open. With one, that artist's page opens and then the
        // dialog closes. With more, the dialog closes first and ArtistsDialogFragment is shown on
        // the queue fragment with the whole list.
        when (artists.size) {
            0 -> {
                a_2.a("艺人数量为空")
            }
            1 -> {
                val artist = artists.getOrNull(0) ?: return
                val exploreService = ExploreServiceHolder.getExploreService()
                // A null explore service skips the page, but the dialog is still dismissed.
                exploreService?.openArtistPage(executor, artist)
                mDialogFragment.dismiss()
            }
            else -> {
                mDialogFragment.dismiss()
                ArtistsDialogFragment.show(fragment, artists, mDialogFragment.eventContext)
            }
        }
    }

    private fun openAlbum() {
        // The album id is passed as the playlist id to openPlaylistPage. If the album, queue
        // fragment or navigator is missing, the method returns before dismissing.
        val album = playable?.track?.album ?: return
        val queue = queueHolder ?: return
        val executor = queue.getFragment()?.getNavigator(mDialogFragment.eventContext) ?: return

        val exploreService = ExploreServiceHolder.getExploreService()
        exploreService?.openPlaylistPage(executor, album.id)
        mDialogFragment.dismiss()
    }

    private fun download() {
        // The dialog is dismissed before the checks. It closes even when a missing queue,
        // fragment, playable or download service means nothing is downloaded.
        mDialogFragment.dismiss()

        val queue = queueHolder ?: return
        val fragment = queue.getFragment() ?: return
        val track = playable?.let { cloneTrackWithContext(it, fragment) } ?: return

        DownloadServiceProvider.getDownloadService()?.download(
            fragment,
            listOf(track)
        )
    }

    private fun cloneTrackWithContext(playable: TrackPlayable, fragment: BaseFragment): Track {
        // The download gets the track returned by clone. Its event context comes from
        // getEventContextWithHost, with the queue fragment's eventContext as host.
        return playable.track.clone().apply {
            attachEventContext(
                playable.getEventContextWithHost(
                    fragment.eventContext
                )
            )
        }
    }

    companion object
}
