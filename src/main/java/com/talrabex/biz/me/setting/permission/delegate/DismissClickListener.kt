/*
 * Supplies one shared dialog button listener whose only action is to dismiss the dialog it was
 * clicked in.
 */
package com.talrabex.biz.me.setting.permission.delegate

import android.content.DialogInterface

class DismissClickListener private constructor() : DialogInterface.OnClickListener {
    companion object {
        private val instance = DismissClickListener()

        fun getInstance() = instance
    }

    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
    }
}
