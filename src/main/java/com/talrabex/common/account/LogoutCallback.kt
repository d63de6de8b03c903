package com.talrabex.common.account

/**
 * Account logout callback event listener
 */
interface LogoutCallback {
    /**
     * Passed as nullable to logout, so callers may skip outcome notification.
     */
    fun onSuccess()
    fun onFailure()
}
