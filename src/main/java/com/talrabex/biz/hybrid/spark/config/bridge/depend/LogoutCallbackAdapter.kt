/*
 * Adapts the app's LogoutCallback to the bridge's logout status callback, passing onSuccess
 * through as is and mapping onFailure to onFail.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import com.bytedance.sdk.xbridge.runtime.depend.IHostUserDepend
import com.talrabex.common.account.LogoutCallback

/**
 * @description LogoutCallbackAdapter
 *
 */

class LogoutCallbackAdapter(
    private val logoutStatusCallback: IHostUserDepend.ILogoutStatusCallback
): LogoutCallback {
    override fun onSuccess() {
        logoutStatusCallback.onSuccess()
    }

    override fun onFailure() {
        logoutStatusCallback.onFail()
    }

}
