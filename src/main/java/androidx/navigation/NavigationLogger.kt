/*
 * Prefixes every message with the host name and logs under the fixed ultra_navigation tag.
 */
package androidx.navigation

import com.bytedance.common.utility.Logger

class NavigationLogger(private val mHostName: String) {
    fun debug(msg: String) {
        Logger.d(TAG, "$mHostName-> $msg")
    }

    fun info(msg: String) {
        Logger.i(TAG, "$mHostName-> $msg")
    }

    companion object {
        const val TAG = "ultra_navigation"
    }
}
