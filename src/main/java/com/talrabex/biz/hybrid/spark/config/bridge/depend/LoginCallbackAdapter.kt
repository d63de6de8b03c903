/*
 * Adapts the app's LoginCallback to the bridge's login status callback, passing onSuccess through
 * as is and mapping onFailure to onFail.
 */
package com.talrabex.biz.hybrid.spark.config.bridge.depend

import com.bytedance.sdk.xbridge.runtime.depend.IHostUserDepend
import com.talrabex.common.account.LoginCallback

/**
 * @description LoginCallbackAdapter
 *
 */
class LoginCallbackAdapter(
    private val loginStatusCallback: IHostUserDepend.ILoginStatusCallback
): LoginCallback {


    override fun onSuccess() {
        loginStatusCallback.onSuccess()
    }

    override fun onFailure() {
        loginStatusCallback.onFail()
    }
}
