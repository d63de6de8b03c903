/*
 * A dialog button listener that runs the optional callback, if one is given, before it dismisses
 * the dialog, ignoring the button index.
 */
package com.talrabex.common.arch.sync

import android.content.DialogInterface

internal class DialogConfirmListener(
    private val callback: (() -> Unit)?
) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        callback?.invoke()
        di.dismiss()
    }
}
