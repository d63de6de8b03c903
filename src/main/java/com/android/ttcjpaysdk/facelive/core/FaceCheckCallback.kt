/*
 * Turns a face-liveness SDK result into payment-flow events. onResult gets the activity from a
 * weak reference and chooses a ticket, then hands both to dealWithFaceCheckResult. On success it
 * posts a confirm event carrying the ticket, the face SDK data and the scene. On failure it may
 * show a toast, then always posts a return to the pay home and logs the error code and message.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity

import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.facelive.R
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveLogUtil
import com.android.ttcjpaysdk.facelive.utils.CJPayFaceLiveResultUtil
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive

import java.lang.ref.WeakReference

import org.json.JSONObject

class FaceCheckCallback(private val activityRef: WeakReference<Activity?>, private val scene: String, private val ticket: String?) :
    TTCJPayDoFaceLive.TTCJPayFaceLiveCallback {

    override fun onResult(jsonObject: JSONObject) {
        // The ticket given to the constructor wins, and the ticket in the result JSON is read only
        // when that one is null. The weak reference may already be cleared, so the activity passed
        // on can be null.
        dealWithFaceCheckResult(activityRef.get(), jsonObject, scene, ticket ?: jsonObject.optString("ticket"))
    }

    private fun dealWithFaceCheckResult(activity: Activity?, jsonObject: JSONObject, scene: String, ticket: String?) {
        if (CJPayFaceLiveResultUtil.isFaceCheckSuccess(jsonObject)) {
            EventManager.notify(
                CJPayConfirmAfterGetFaceDataEvent(
                    ticket,
                    CJPayFaceLiveResultUtil.getFaceSdkData(jsonObject),
                    "1792",
                    scene,
                    CJPayFaceLiveManager.source
                )
            )
        } else {
            // The SDK's own message is used only when it is non-empty and the code is not "-9999".
            // For example, message "x" with code "-9999" gives the generic server error string, or
            // null if the activity is gone.
            val errorMsg = if (CJPayFaceLiveResultUtil.getFaceLiveErrorMsg(jsonObject).isNotEmpty() &&
                CJPayFaceLiveResultUtil.getFaceLiveErrorCode(jsonObject) != "-9999") {
                CJPayFaceLiveResultUtil.getFaceLiveErrorMsg(jsonObject)
            } else {
                activity?.getString(R.string.cj_pay_server_error_toast)
            }
            // A "-1006" code only suppresses the toast; the back-to-home event and the log below
            // still fire.
            if (CJPayFaceLiveResultUtil.getFaceLiveErrorCode(jsonObject) != "-1006") {
                CJPayBasicUtils.displayToast(activity?.applicationContext, errorMsg)
            }
            EventManager.notify(CJBackToPayHomeEvent())
            CJPayFaceLiveLogUtil.logEvent(activity, "wallet_alivecheck_internal_error", hashMapOf(
                "errorMsg" to CJPayFaceLiveResultUtil.getFaceLiveErrorMsg(jsonObject),
                "errorCode" to CJPayFaceLiveResultUtil.getFaceLiveErrorCode(jsonObject)
            ))
        }
    }
}
