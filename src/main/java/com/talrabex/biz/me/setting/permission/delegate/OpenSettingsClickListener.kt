/*
 * Dialog button listener that closes the dialog and then opens this app's system settings page for
 * the activity given at construction.
 */
package com.talrabex.biz.me.setting.permission.delegate

import android.app.Activity
import android.content.DialogInterface
import com.talrabex.common.arch.util.SystemSettingsUtils

class OpenSettingsClickListener(private val activity: Activity) : DialogInterface.OnClickListener {

    override fun onClick(di: DialogInterface, which: Int) {
        di.dismiss()
        SystemSettingsUtils.AppSettingsNavigator.openAppSettings(activity)
    }
}
