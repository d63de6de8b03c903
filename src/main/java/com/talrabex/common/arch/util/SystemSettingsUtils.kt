package com.talrabex.common.arch.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * Opens the system's settings pages.
 */
object SystemSettingsUtils {
    object AppSettingsNavigator {
        /** The system's details page of this app, where its permissions are granted or revoked. */
        fun openAppSettings(activity: Activity) {
            activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
            )
        }
    }
}
