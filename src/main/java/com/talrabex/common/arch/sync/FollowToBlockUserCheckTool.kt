/*
 * Detects the follow-to-block error code and asks the user to confirm cancelling a block. The
 * dialog is built on the most recently resumed activity that is not finishing. Its buttons route
 * to the given confirm and cancel callbacks, and it cannot be cancelled by back or an outside
 * touch. With no usable activity, the cancel callback runs at once instead.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.ui.alert.CommonDialog
import com.ss.android.agilelogger.ALog

object FollowToBlockUserCheckTool {
    fun isFollowToBlockError(e: BaseLunaError?): Boolean {
        // A null error compares null with the code, so the result is false.
        return e?.errorCode == 1000045
    }

    fun showCancelBlockDialog(onConfirm: (() -> Unit)?, onCancel: (() -> Unit)?) {
        ActivityStackTracker.lastResumedActivity?.get()?.takeIf { !it.isFinishing }
            ?.let { activity ->
                CommonDialog.Builder(activity)
                    .setTitle(ArchResIds.string.me_follow_cancel_block_dialog_title)
                    .setMessage(ArchResIds.string.me_follow_cancel_block_dialog_msg)
                    .setPositiveButton(ArchResIds.string.action_confirm, DialogConfirmListener(onConfirm))
                    .setNegativeButton(ArchResIds.string.action_cancel, DialogCancelListener(onCancel))
                    .setCancelable(false)
                    .build().show()
                // The debug line is written only at DEBUG level or lower, and the logger is
                // initialised first if needed.
                if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.DEBUG) {
                    if (!LazyLogger.isInitialized()) {
                        LazyLogger.initialize()
                    }
                    ALog.d(LazyLogger.formatTag("FollowToBlockUserCheckTool"), "showCancelBlockDialog")
                }
            } ?: onCancel?.invoke()
    }
}
