/*
 * A dialog button listener that runs the optional callback and then dismisses the dialog,
 * whichever button index arrives.
 */
package com.talrabex.common.arch.sync

import android.content.DialogInterface

internal class DialogCancelListener(
    private val callback: (() -> Unit)?
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        callback?.invoke()
        di.dismiss()
    }
}
