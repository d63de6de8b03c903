package com.talrabex.common.account

/**
 * Account login callback event listener
 */
interface LoginCallback {
    /**
     * No default bodies, so every implementer must handle both outcomes.
     */
    fun onSuccess()
    fun onFailure()
}
