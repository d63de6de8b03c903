package androidx.navigation

import android.os.Bundle

/**
 * What an interceptor hands on: intercepted true stops the request; otherwise the next
 * interceptor, then the controller, goes on with destId, args and navOptions.
 */
class PendingNavigation(
    val isIntercepted: Boolean,
    val destId: Int,
    val args: Bundle?,
    val navOptions: androidx.navigation.xcommon.g?
)
