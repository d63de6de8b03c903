package com.talrabex.common.arch.acp

/**
 * The outcome of a permission request: onFinished(true) once every permission is granted;
 * onShouldShowRationale with the permissions still denied.
 */
interface AcpRequestListener {
    fun onFinished(granted: Boolean) {}

    fun onShouldShowRationale(permissions: List<String>, rationale: Boolean, neverAskAgain: Boolean) {}
}
