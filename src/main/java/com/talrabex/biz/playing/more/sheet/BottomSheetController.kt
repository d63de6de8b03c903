/*
 * Finds the dialog's bottom sheet view, takes its BottomSheetBehavior, and sends that behavior's
 * events into a single CallbackDispatcher. Components read the behavior through getBehavior. Their
 * callbacks go to the dispatcher, so a callback can be registered before the behavior exists.
 * getBehavior returns null until onCreate has run.
 */
package com.talrabex.biz.playing.more.sheet

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talrabex.biz.playing.R
import com.talrabex.common.arch.page.fragment.FragmentComponent

/**
 * 封装了 behavior 获取和 behavior-callback 的移除
 */
internal class BottomSheetController(
    private val mHostFragment: DialogFragment
) : SheetHost, FragmentComponent {

    private var behavior: BottomSheetBehavior<FrameLayout>? = null

    private val callbackDispatcher = CallbackDispatcher()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBottomSheet()
    }

    private fun setupBottomSheet() {
        // If the dialog or its bottom sheet view is missing, behavior stays null and no sheet
        // events are dispatched.
        val bottomSheet = mHostFragment.dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            this.behavior = BottomSheetBehavior.from(bottomSheet)
            this.behavior?.addBottomSheetCallback(callbackDispatcher)
        }
    }

    override fun getBehavior(): BottomSheetBehavior<FrameLayout>? = behavior

    override fun addCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        callbackDispatcher.addCallback(callback)
    }

    override fun removeCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        callbackDispatcher.removeCallback(callback)
    }

}
