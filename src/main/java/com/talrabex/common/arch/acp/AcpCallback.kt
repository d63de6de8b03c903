package com.talrabex.common.arch.acp

/**
 * Receives either the overall outcome or the list of permissions still denied.
 */
interface AcpCallback {
    fun onFinished(isSuccess: Boolean)
    fun onPermissionsResult(deniedPermissions: List<String>, shouldShowRationale: Boolean, handled: Boolean)
}
