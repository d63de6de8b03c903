/*
 * Builds ready-made AcpOptions for single-permission requests: writing or reading external
 * storage, and the camera. Each factory runs the same AcpOptions.Builder chain. It formats a
 * string resource with AppInfo.displayName and uses the result for both the settings tip and the
 * dialog message. It also turns the settings tip on and takes both button labels from the
 * application held by AppContext.
 */
package com.talrabex.common.arch.acp

import android.Manifest
import com.talrabex.common.arch.R
import com.talrabex.common.arch.util.AppInfo
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.getStringWithArgs

/**
 * 预设的常用权限申请配置
 */
object AcpPresets {

    /**
     * rationaleRes must be a string resource that takes the display name as its format argument.
     * By default the dialog is not cancelable and auto-close is on; both values go to the builder
     * unchanged.
     */
    fun createWriteStorageOptions(
        rationaleRes: Int,
        cancelable: Boolean = false, autoClose: Boolean = true
    ): AcpOptions {
        val context = AppContext.application
        return AcpOptions.Builder()
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .setSettingsTip(getStringWithArgs(rationaleRes, AppInfo.displayName))
                .setShowSettingsTip(true)
                .setNegativeText(context.getString(R.string.action_cancel))
                .setPositiveText(context.getString(R.string.permission_settings))
                .setMessage(getStringWithArgs(rationaleRes, AppInfo.displayName))
                .setCancelable(cancelable)
                .setAutoClose(autoClose)
                .build()
    }

    /**
     * Same chain as the write preset, except that it requests READ_EXTERNAL_STORAGE.
     */
    fun createReadStorageOptions(
        rationaleRes: Int,
        cancelable: Boolean = false, autoClose: Boolean = true
    ): AcpOptions {
        val context = AppContext.application
        return AcpOptions.Builder()
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                .setSettingsTip(getStringWithArgs(rationaleRes, AppInfo.displayName))
                .setShowSettingsTip(true)
                .setNegativeText(context.getString(R.string.action_cancel))
                .setPositiveText(context.getString(R.string.permission_settings))
                .setMessage(getStringWithArgs(rationaleRes, AppInfo.displayName))
                .setCancelable(cancelable)
                .setAutoClose(autoClose)
                .build()
    }

    /**
     * Takes no parameters and uses the text from permission_camera_tips. It never sets cancelable
     * or auto-close, so the builder's own defaults apply.
     */
    fun createCameraOptions(): AcpOptions {
        val context = AppContext.application
        return AcpOptions.Builder()
                .setPermissions(Manifest.permission.CAMERA)
                .setShowSettingsTip(true)
                .setSettingsTip(getStringWithArgs(R.string.permission_camera_tips, AppInfo.displayName))
                .setNegativeText(context.getString(R.string.action_cancel))
                .setPositiveText(context.getString(R.string.permission_settings))
                .setMessage(getStringWithArgs(R.string.permission_camera_tips, AppInfo.displayName))
                .build()
    }
}
