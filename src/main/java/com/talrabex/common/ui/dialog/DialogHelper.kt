package com.talrabex.common.ui.dialog

import android.app.Activity
import android.content.DialogInterface
import com.talrabex.common.ui.alert.CommonDialog

/**
 * Ready-made dialogs built on CommonDialog.
 */
object DialogHelper {
    /**
     * Asks to confirm; the confirm button runs onConfirm, the cancel button only closes.
     */
    fun showConfirmDialog(
        activity: Activity,
        message: Int,
        confirmText: Int,
        cancelText: Int,
        onConfirm: (DialogInterface) -> Unit
    ): CommonDialog = CommonDialog.Builder(activity)
        .setMessage(message)
        .setPositiveButton(confirmText, DialogInterface.OnClickListener { dialog, _ ->
            onConfirm(dialog)
        })
        .setNegativeButton(cancelText, null)
        .show()
}
