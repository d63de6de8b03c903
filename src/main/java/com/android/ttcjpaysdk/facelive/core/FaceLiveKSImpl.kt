/*
 * Runs the face check as an H5 page whose URL is the ticket. The object registers with the event
 * manager as soon as it is built, so doFace must either open the page or unregister. Once the page
 * is open, it waits for one of two events. A face-native H5 finish event is turned into a return
 * to the pay home, while a face-data confirmation needs no action. The object unregisters after
 * either event.
 */
package com.android.ttcjpaysdk.facelive.core

import android.app.Activity
import android.text.TextUtils

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.eventbus.Observer
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayConfirmAfterGetFaceDataEvent
import com.android.ttcjpaysdk.base.framework.event.CJPayFinishH5ActivityEvent
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.facelive.R
import com.android.ttcjpaysdk.facelive.data.GetTicketResponse

class FaceLiveKSImpl : Observer, IFaceLive {

    /**
     * Registers on construction and stays registered until a face-native H5 finish event or a
     * face-data confirmation arrives, or until doFace launches nothing.
     */
    init {
        EventManager.register(this)
    }

    override fun listEvents(): Array<Class<out BaseEvent?>?> {
        // Only these two event types are delivered to onEvent.
        return arrayOf(CJPayFinishH5ActivityEvent::class.java, CJPayConfirmAfterGetFaceDataEvent::class.java)
    }

    override fun onEvent(event: BaseEvent) {
        // A finish event that does not come from the face-native page is ignored, and the observer
        // stays registered.
        if (event is CJPayFinishH5ActivityEvent && event.isFromFaceNative()) {
            EventManager.notify(CJBackToPayHomeEvent())
            EventManager.unregister(this)
        } else if (event is CJPayConfirmAfterGetFaceDataEvent) {
            // Confirmation is handled elsewhere, so here it only ends the subscription.
            EventManager.unregister(this)
        }
    }

    override fun doFace(activity: Activity?, ticketResponse: GetTicketResponse) {
        // With no activity or an empty ticket nothing can be opened, so the registration made in
        // init is released here. Unlike the default implementation, no toast or home event is
        // sent.
        if (activity == null || TextUtils.isEmpty(ticketResponse.ticket)) {
            EventManager.unregister(this)
            return
        }

        val iCJPayH5Service: ICJPayH5Service =
            CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java) as ICJPayH5Service

        // History is disabled, and the enter-from tag and extend params mark the page as part of
        // the face flow. The client source is read from the face manager at the moment the page is
        // opened.
        iCJPayH5Service.startH5(
            H5ParamBuilder().setUrl(ticketResponse.ticket).setContext(activity)
                .setTitle(activity.getString(R.string.cj_pay_face_check))
                .setDisableH5History(true).setEnterFrom("face_plus_from_native")
                .setExtendParams(
                    mapOf(
                        "clientSource" to CJPayFaceLiveManager.source.toString(),
                        "return_url" to "https://cjpaysdk/facelive/callback"
                    )
                )
        )
    }

}
