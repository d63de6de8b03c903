// Stand-in for the CJPay SDK (a billing service, not rebuilt): one way of checking a face with a ticket.
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse

interface IFaceLive {
    fun doFace(activity: Activity?, ticketResponse: GetTicketResponse)
}
