/*
 * Shows the playing queue as a bottom-sheet dialog fragment. onPreCreate registers pages in order:
 * the sheet controller, then the sheet helper, drag, dim and callback pages that use it, then the
 * loop mode, queue name, playable view and queue list pages. The companion's show builds the
 * fragment, attaches a clone of the host's event context and shows it in the host fragment's child
 * fragment manager. Launcher.canLaunch only forwards to show, so both report whether the dialog
 * was requested.
 */
package com.talrabex.biz.playing.queue

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.biz.playing.more.bottom_view.PlayingBottomSheet
import com.talrabex.biz.playing.more.dialog.MoreBottomSheetCallback
import com.talrabex.biz.playing.more.dim.DimAmountDelegate
import com.talrabex.biz.playing.more.drag.DragProgressDelegate
import com.talrabex.biz.playing.more.sheet.BottomSheetController
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueFragmentProvider
import com.talrabex.biz.playing.queue.loop_mode.LoopModeController
import com.talrabex.biz.playing.queue.playable_view.PlayableViewDialog
import com.talrabex.biz.playing.queue.queue.QueueListPresenter
import com.talrabex.biz.playing.queue.queue_name.QueueNamePresenter
import com.talrabex.biz.privacy.PrivacyServiceProvider
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.arch.tea.putEventContext
import com.talrabex.common.ui.overlap.OverlapViewType

class QueueDialogFragment: BaseDialogFragment() {

    override fun getOverlapViewType(): OverlapViewType {
        return OverlapViewType("queue_dialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returns a BottomSheetDialog styled with this fragment's theme in place of a plain
        // Dialog, so the layout below is shown as a sheet.
        return BottomSheetDialog(requireContext(), theme)
    }

    override fun getLayoutId(): Int {
        return PlayingResources.layout.playing_fragment_queue_dialog
    }

    override fun onPreCreate() {
        super.onPreCreate()
        val dialogFragment = this
        // Created first because the sheet, drag, dim and callback pages and QueueListPresenter
        // all share this one controller.
        val sheetController = BottomSheetController(dialogFragment)
        addPage(sheetController)
        // Kept in a local because QueueListPresenter also takes it, together with the same
        // sheetController as its behaviorProvider.
        val bottomSheetHelper = PlayingBottomSheet(dialogFragment, -1, behaviorProvider = sheetController)
        addPage(bottomSheetHelper)
        addPage(DragProgressDelegate(dialogFragment, sheetController))
        addPage(DimAmountDelegate(dialogFragment, sheetController))
        addPage(MoreBottomSheetCallback(dialogFragment, sheetController))

        // The remaining pages take only the fragment, except QueueListPresenter, which also gets
        // the shared controller and sheet helper.
        addPage(LoopModeController(dialogFragment))
        addPage(QueueNamePresenter(dialogFragment))
        addPage(PlayableViewDialog(dialogFragment))
        addPage(QueueListPresenter(dialogFragment, sheetController, bottomSheetHelper))
    }

    /** What the queue button calls: canLaunch opens the sheet and tells whether it opened. */
    object Launcher {
        fun canLaunch(dialogViewHost: QueueFragmentProvider): Boolean = show(dialogViewHost)
    }

    companion object {
        val launcher = Launcher

        fun show(dialogViewHost: QueueFragmentProvider): Boolean {
            val privacyService = PrivacyServiceProvider.getPrivacyService()
            // A missing privacy service does not block opening; only a service whose
            // checkBasicMode returns true makes show return false.
            if (privacyService != null && privacyService.checkBasicMode()) {
                return false
            }
            // With no host fragment nothing is shown and false is returned; using the child
            // manager ties the dialog to that host fragment.
            val fragmentManager = dialogViewHost.getFragment()?.getChildFragmentManager() ?: return false
            val queueDialogFragment = QueueDialogFragment()
            // If the host fragment or its event context is null, null is passed on; otherwise the
            // dialog gets a clone rather than the host's own object.
            queueDialogFragment.putEventContext(dialogViewHost.getFragment()?.getEventContext()?.clone())
            queueDialogFragment.show(fragmentManager, "QueueDialogFragment")
            // True means only that the show transaction was requested under the
            // "QueueDialogFragment" tag.
            return true
        }
    }
}
