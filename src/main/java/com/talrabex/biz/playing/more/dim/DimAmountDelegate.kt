/*
 * Fades a dialog's background dim as its bottom sheet is dragged down. The component registers
 * itself as a sheet callback on the host in onCreate. It saves the window's dim amount in
 * onActivityCreated. On each slide at or below the resting position, it scales that saved value
 * toward zero. onDestroy unregisters it.
 */
package com.talrabex.biz.playing.more.dim

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import com.bytedance.article.common.monitor.stack.ExceptionMonitor
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talrabex.biz.playing.more.sheet.SheetHost
import com.talrabex.common.arch.page.fragment.FragmentComponent
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class DimAmountDelegate(
    private val hostFragment: DialogFragment,
    private val behavior: SheetHost
) : BottomSheetBehavior.BottomSheetCallback(),
    FragmentComponent {

    /**
     * Stays 0 if the dialog, window or attributes are missing when saved, and every later slide
     * then sets the dim to 0.
     */
    private var originalDimAmount: Float = 0f

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        behavior.addCallback(this)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        saveDimAmount()
    }

    private fun saveDimAmount() {
        hostFragment.dialog?.window?.attributes?.dimAmount?.let {
            originalDimAmount = it
        }
    }

    override fun onStateChanged(view: View, newState: Int) {}
    override fun onSlide(view: View, slideOffset: Float) {
        // Fade the dialog's dim out as the sheet is dragged below its resting position
        if (slideOffset <= 0F) {
            // For a saved 0.6, an offset of -0.5 gives 0.3 and an offset of -1 gives 0.
            val newDimAmount = originalDimAmount * (1 + slideOffset)
            try {
                hostFragment.dialog?.window?.setDimAmount(newDimAmount)
            } catch (e: Exception) {
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.e(LazyLogger.formatTag("DimAmountDelegate"), "setDimAmount failed", e)
                }
                // The exception is reported whether or not the log level allowed the error log
                // above.
                ExceptionMonitor.report(e)
            }
        }
    }

    override fun onDestroy() {
        behavior.removeCallback(this)
        super.onDestroy()
    }

    companion object

}
