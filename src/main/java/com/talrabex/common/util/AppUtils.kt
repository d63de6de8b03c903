/*
 * Reports whether the app is a debug build and whether a network is available.
 */
package com.talrabex.common.util

import com.bytedance.common.utility.NetworkUtils

/**
 * Facts about the running app.
 */
object AppUtils {
    fun isDebug(): Boolean = DebugUtils.isDebug()

    fun isNetworkConnected(): Boolean = NetworkUtils.isNetworkAvailable(AppContext.application)

    object DebugUtils {
        // Written with its full name, because inside this object the bare name DebugUtils means
        // the nested object itself.
        fun isDebug(): Boolean = com.talrabex.common.util.DebugUtils.isDebug()
    }
}
