/*
 * By default every request returns an unexecuted PendingNavigation with its flag false, and
 * popping and intent handling are refused.
 */
package androidx.navigation

import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes

interface NavigationHandler {
    fun navigate(@IdRes resId: Int, args: Bundle?, navOptions: androidx.navigation.xcommon.g?): PendingNavigation {
        return PendingNavigation(false, resId, args, navOptions)
    }

    /**
     * Same as navigate with resource id 0, so only args and options are carried.
     */
    fun navigateWithArgs(args: Bundle?, navOptions: androidx.navigation.xcommon.g?): PendingNavigation {
        return PendingNavigation(false, 0, args, navOptions)
    }

    fun canPop(): Boolean = false

    @Suppress("UNUSED_PARAMETER")
    fun handleIntent(intent: Intent): Boolean {
        return false
    }
}
