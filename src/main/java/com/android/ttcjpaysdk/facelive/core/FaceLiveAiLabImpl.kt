/*
 * Starts the face-liveness check through the shared callback center, passing the scene, the
 * ticket, a fixed mode and a fixed app id. The result goes to a FaceCheckCallback built with the
 * same scene and ticket.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive

import java.lang.ref.WeakReference

import org.json.JSONObject

class FaceLiveAiLabImpl : IFaceLive {
    override fun doFace(activity: Activity?, ticketResponse: GetTicketResponse) {
        callFaceLiveSDK(
            activity,
            mapOf(
                "scene" to ticketResponse.scene,
                "mode" to "0",
                "ticket" to ticketResponse.ticket,
                "cert_app_id" to "1792"
            ),
            FaceCheckCallback(
                WeakReference(activity),
                ticketResponse.scene,
                ticketResponse.ticket
            )
        )
    }

    /**
     * Wraps the given callback in an anonymous one that forwards each result to it unchanged.
     */
    private fun callFaceLiveSDK(
        activity: Activity?,
        ticketParams: Map<String, String>,
        callback: TTCJPayDoFaceLive.TTCJPayFaceLiveCallback
    ) {
        CJPayCallBackCenter.getInstance().doFaceLive(
            activity,
            ticketParams,
            object : TTCJPayDoFaceLive.TTCJPayFaceLiveCallback {
                override fun onResult(jsonObject: JSONObject) {
                    callback.onResult(jsonObject)
                }
            }
        )
    }

}
