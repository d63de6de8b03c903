/*
 * A stateless button listener that closes whichever dialog delivered the click.
 */
package com.talrabex.biz.report.ui

import android.content.DialogInterface

object DismissClickListener :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

}
