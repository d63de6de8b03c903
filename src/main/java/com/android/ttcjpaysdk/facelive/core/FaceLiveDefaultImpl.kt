/*
 * Fallback that performs no face check. It shows the generic server error toast and posts an event
 * that returns to the pay home.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity

import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.facelive.R
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse

class FaceLiveDefaultImpl : IFaceLive {
    override fun doFace(activity: Activity?, ticketResponse: GetTicketResponse) {
        CJPayBasicUtils.displayToast(activity, activity?.getString(R.string.cj_pay_server_error_toast))
        EventManager.notify(CJBackToPayHomeEvent())
    }
}
