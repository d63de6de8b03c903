/*
 * Cancel-button listener for the set-private confirmation dialog; it just dismisses the dialog.
 */
package com.talrabex.biz.explore.playlist.menu

import android.content.DialogInterface

object CancelPrivateListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
