/*
 * Stateless dialog button handler that just dismisses the clicked dialog.
 */
package com.talrabex.biz.me.tab.download

import android.content.DialogInterface

object CancelClickListener : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
