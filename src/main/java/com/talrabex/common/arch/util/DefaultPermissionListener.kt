/*
 * Adapts an AcpCallback to two lambdas. The granted action runs only when onFinished reports a
 * grant. The optional denied action runs on every rationale callback, so onFinished(false) alone
 * triggers nothing.
 */
package com.talrabex.common.arch.util

import com.talrabex.common.arch.acp.AcpCallback

/**
 * Description:权限请求回调。区分授权和拒绝
 */
class DefaultPermissionListener(private val grantedAction: () -> Unit, private val deniedAction: (() -> Unit)?) :
        AcpCallback {
    override fun onFinished(granted: Boolean) {
        if (granted) grantedAction()//只会转发 grantedAction事件
    }

    override fun onShouldShowRationale(permissions: List<String>, rationale: Boolean, neverAskAgain: Boolean) {
        deniedAction?.invoke()//只会转发 拒绝事件
    }
}
