/*
 * Runs a BdTuring check for an account request. It writes the device id, install id and request
 * code into the service's config, then starts verification on the last resumed activity with the
 * decision config. The result is mapped to onSuccess or onFail on the account callback.
 */
package com.talrabex.biz.me.account.verify

import com.bytedance.bdturing.b_2
import com.bytedance.bdturing.f.a.j
import com.talrabex.common.arch.navigation.ActivityStackTracker
import com.talrabex.common.arch.util.DeviceManager
import com.ss.android.account.a.b
import org.json.JSONObject

object TuringVerifier {
    fun verify(code: Int, decisionConf: String, callback: b.a_2?) {
        val turingService = com.bytedance.bdturing.a_2.a()
        val deviceId = DeviceManager.deviceId
        val installId = DeviceManager.installId
        // An empty id is only reported, and verification still goes ahead with that value.
        if (deviceId.isEmpty() || installId.isEmpty()) {
            com.bytedance.services.apm.api.a_2.a(
                "did or iid can't be empty"
            )
        }
        // If the service returns no config, the ids and code are not set.
        val config = turingService.b()
        config?.b(deviceId)
        config?.a(installId)
        config?.c(code)

        val lastResumedActivity = ActivityStackTracker.lastResumedActivity
        val activity = lastResumedActivity?.get()

        val verifyCallback = VerifyCallback(callback)
        // activity is null when no resumed activity is tracked.
        turingService.a(activity, j(decisionConf), verifyCallback)
    }

    private class VerifyCallback(private val callback: b.a_2?) : b_2 {
        /**
         * The result code and JSON are dropped, and the caller learns only whether verification
         * succeeded.
         */
        override fun b(code: Int, result: JSONObject?) {
            callback?.onSuccess()
        }

        override fun a(code: Int, result: JSONObject?) {
            callback?.onFail()
        }

    }

}
