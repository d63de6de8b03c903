/*
 * Cancel-button listener for the delete-playlist confirmation dialog; it just dismisses the
 * dialog.
 */
package com.talrabex.biz.explore.playlist.menu

import android.content.DialogInterface

object CancelDeleteListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
