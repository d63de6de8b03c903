/*
 * Receives the result of enabling fingerprint. It notifies the host's guide callback first and
 * then shows a toast, choosing the failure text from network state and the server message.
 */
package com.android.ttcjpaysdk.thirdparty.fingerprint

import android.app.Activity
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintEnableCallback
import com.android.ttcjpaysdk.base.service.IFingerprintGuideCallback
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import org.json.JSONObject

class FingerprintEnableCallback(
        private val onFingerprintGuideCallback: IFingerprintGuideCallback?,
        private val activity: Activity?
) : ICJPayFingerprintEnableCallback {

    override fun onEnableSucceeded() {
        onFingerprintGuideCallback?.onEnableSucceededEvent()
        CJPayBasicUtils.displayToast(activity?.applicationContext, R.string.cj_pay_fingerprint_enable_succeed)
    }

    override fun onEnableFailed(msg: String?, code: String?, buttonInfoJson: JSONObject?) {
        onFingerprintGuideCallback?.onEnableFailedEvent()

        if (!CJPayBasicUtils.isNetworkAvailable(activity?.applicationContext)) {
            CJPayBasicUtils.displayToast(activity?.applicationContext, R.string.cj_pay_network_error)
        } else {
            // When online, the server message is shown if present; otherwise the generic
            // enable-failed text is used.
            CJPayBasicUtils.displayToast(activity?.applicationContext, msg ?: activity?.getString(R.string.cj_pay_fingerprint_enable_failed_new))
        }
    }

}
