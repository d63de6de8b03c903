/*
 * Shows the sleep timer layout inside a bottom sheet dialog. SleepTimerSelectDialog is registered
 * as a listener before the dialog is created, and it holds the selection logic. After the activity
 * is created, the sheet's container background is cleared.
 */
package com.talrabex.biz.playing.play_page.timer

import android.app.Dialog
import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.timer.select.SleepTimerSelectDialog
import com.talrabex.common.arch.page.fragment.dialog.BaseDialogFragment
import com.talrabex.common.ui.overlap.OverlapViewType

class SleepTimerDialogFragment : BaseDialogFragment() {

    companion object {
        fun show(fragmentManager: FragmentManager) {
            // The tag string lets the FragmentManager find this dialog later.
            SleepTimerDialogFragment().show(fragmentManager, "SleepTimeDialogFragment")
        }
    }

    override fun getOverlapViewType(): OverlapViewType = OverlapViewType("sleep_timer_dialog")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog
        = BottomSheetDialog(requireContext(), theme)

    override fun getLayoutId() = R.layout.playing_dialog_fragment_sleep_time

    override fun onPreCreate() {
        super.onPreCreate()
        // Added in onPreCreate so the page is attached before the view is inflated and bound.
        addListener(SleepTimerSelectDialog(this))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // design_bottom_sheet is the Material bottom sheet container, so clearing it shows only
        // the layout's own background. If the dialog is null, nothing happens.
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.background = null
    }
}
