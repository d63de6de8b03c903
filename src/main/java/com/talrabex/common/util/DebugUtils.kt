package com.talrabex.common.util

import android.content.pm.ApplicationInfo

/**
 * Whether the app is a debug build: its manifest marks it debuggable.
 */
object DebugUtils {
    fun isDebug(): Boolean = AppContext.application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
}
