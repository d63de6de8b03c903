/*
 * Callback contract that makes both AcpRequestListener notifications abstract members.
 */
package com.talrabex.common.arch.acp

interface AcpCallback : AcpRequestListener {
    override fun onFinished(isSuccess: Boolean)
    override fun onShouldShowRationale(deniedPermissions: List<String>, shouldShowRationale: Boolean, handled: Boolean)
}
