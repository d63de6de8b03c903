/*
 * Opens the track "more" menu as a bottom sheet dialog whose behaviour comes from a set of
 * listener components. The companion show() does nothing when the privacy service reports basic
 * mode or the host has no fragment. Otherwise it creates the fragment, passes it the event
 * context, host and track, and shows it in the host's child fragment manager. onPreCreate
 * registers one BottomSheetController first and hands that same instance to the later delegates,
 * so they all share one behavior and one callback dispatcher.
 */
package com.talrabex.biz.playing.more

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.more.actions.MoreActionsPresenter
import com.talrabex.biz.playing.more.bottom_view.PlayingBottomSheet
import com.talrabex.biz.playing.more.dialog.MoreBottomSheetCallback
import com.talrabex.biz.playing.more.dim.DimAmountDelegate
import com.talrabex.biz.playing.more.drag.DragProgressDelegate
import com.talrabex.biz.playing.more.exit.ExitPageDelegate
import com.talrabex.biz.playing.more.playlists.PlaylistsDialog
import com.talrabex.biz.playing.more.sheet.BottomSheetController
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueFragmentProvider
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.tea.putEventContext
import com.talrabex.common.ui.overlap.OverlapViewType

class MoreDialogFragment : BaseDialogFragment() {

    companion object {
        /**
         * Returns true only when the dialog was actually shown, so a caller can tell when the
         * request was skipped.
         */
        fun show(dialogViewHost: QueueFragmentProvider, trackPlayable: TrackPlayable): Boolean {
            if (PrivacyServiceProvider.getPrivacyService()?.checkBasicMode() == true) {
                return false
            }
            // The dialog is shown through the host fragment's child fragment manager, which binds
            // it to that fragment's lifecycle.
            val childFragmentManager = dialogViewHost.getFragment()?.childFragmentManager ?: return false
            MoreDialogFragment().also {
                it.putEventContext(dialogViewHost.getFragment()?.eventContext)
                // These must be set before show(), because onPreCreate passes dialogViewHost and
                // trackPlayable to the presenter and the playlists dialog.
                it.dialogViewHost = dialogViewHost
                it.trackPlayable = trackPlayable
                it.show(childFragmentManager, "MoreDialogFragment")
            }
            return true
        }
    }

    private var dialogViewHost: QueueFragmentProvider? = null

    private var trackPlayable: TrackPlayable? = null

    override fun getOverlapViewType(): OverlapViewType {
        return OverlapViewType("more_dialog")
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A BottomSheetDialog supplies the design_bottom_sheet view that BottomSheetController
        // looks up to get its behavior.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun getLayoutId(): Int = R.layout.playing_fragment_more_dialog

    override fun onPreCreate() {
        super.onPreCreate()
        // Created and registered before the delegates, which take this instance as their behavior
        // and callback source.
        val sheetController = BottomSheetController(this)
        addListener(sheetController)
        val playingBottomSheet = PlayingBottomSheet(this, -1, behaviorProvider = sheetController)
        addListener(playingBottomSheet)
        addListener(DragProgressDelegate(this, sheetController))
        addListener(DimAmountDelegate(this, sheetController))
        addListener(MoreBottomSheetCallback(this, sheetController))
        addListener(MoreActionsPresenter(this, dialogViewHost, trackPlayable))
        // Takes the PlayingBottomSheet registered above rather than creating another one, so both
        // components act on the same sheet.
        val playlistsDialog = PlaylistsDialog(this, sheetController, playingBottomSheet, dialogViewHost, trackPlayable)
        addListener(playlistsDialog)
        addListener(ExitPageDelegate(this))
    }

    private var viewCache: HashMap<Any, Any>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
