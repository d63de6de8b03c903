/*
 * Declares a single no-argument onRefresh callback for implementers to handle.
 */
package com.talrabex.biz.explore.tab

interface RefreshCallback {
    fun onRefresh()
}
