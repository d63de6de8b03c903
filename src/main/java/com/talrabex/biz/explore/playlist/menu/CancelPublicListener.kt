/*
 * Cancel-button listener for the set-public confirmation dialog; it just dismisses the dialog.
 */
package com.talrabex.biz.explore.playlist.menu

import android.content.DialogInterface

object CancelPublicListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, i: Int) {
        di.dismiss()
    }
}
