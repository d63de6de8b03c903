package com.talrabex.common.arch.util

import com.talrabex.common.arch.acp.AcpCallback

/**
 * Description:权限请求回调。区分授权和拒绝
 */
class RationalePermissionListener(private val grantedAction: () -> Unit, private val deniedAction: (() -> Unit)?) :
        AcpCallback {
    /**
     * Runs grantedAction on every finish regardless of granted; refusal is seen only through the
     * rationale callback.
     */
    override fun onFinished(granted: Boolean) {
        grantedAction()
    }

    override fun onShouldShowRationale(permissions: List<String>, rationale: Boolean, neverAskAgain: Boolean) {
        deniedAction?.invoke()
    }
}
