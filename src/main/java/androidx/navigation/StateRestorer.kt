package androidx.navigation

import android.os.Bundle

/**
 * Restores previously saved state information.
 */
interface StateRestorer {
    /**
     * Implementations must accept a null state.
     */
    fun restoreState(state: Bundle?)
}
