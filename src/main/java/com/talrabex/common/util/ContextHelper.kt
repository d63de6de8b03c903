package com.talrabex.common.util

import android.app.Activity

/**
 * Rebuilds an activity so that its pages read the app's settings again.
 */
object ContextHelper {
    fun refresh(activity: Activity) {
        activity.recreate()
    }
}
