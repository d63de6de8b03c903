/*
 * Commands to end a running refresh and to switch refreshing on or off.
 */
package com.talrabex.common.ui.refresh

interface RefreshControl {
    fun stopRefreshing()

    fun setRefreshEnabled(enabled: Boolean)
}
