/*
 * Relays Acp results to two lambdas after first running the AcpListener defaults.
 */
package com.talrabex.common.arch.util

import com.talrabex.common.arch.acp.AcpListener

/**
 * Description: 权限请求回调，结束时转发到 grantedAction，拒绝时转发到 deniedAction
 */
class StorageActionListener(private val grantedAction: () -> Unit, private val deniedAction: (() -> Unit)?) :
        AcpListener {
    override fun onFinished(granted: Boolean) {
        super.onFinished(granted)
        // Runs even when granted is false, so the action cannot assume the permission is held.
        grantedAction()
    }

    override fun onShouldShowRationale(permissions: List<String>, rationale: Boolean, neverAskAgain: Boolean) {
        super.onShouldShowRationale(permissions, rationale, neverAskAgain)
        deniedAction?.invoke()
    }
}
