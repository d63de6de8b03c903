// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the events of the face check.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

/** Leave the verification and go back to the cashier's home page. */
class CJBackToPayHomeEvent : BaseEvent()

/** A face check passed: confirm the trade again with its data. */
class CJPayConfirmAfterGetFaceDataEvent(
    @JvmField val ticket: String?,
    @JvmField val sdkData: String?,
    @JvmField val certAppId: String,
    @JvmField val scene: String,
    @JvmField val source: Int,
) : BaseEvent() {
    val faceAppId: String get() = certAppId
    val isFromPay: Boolean get() = source == 1000

    /** Asked for by a password entered wrong too often. */
    fun isFromPwdWrongVerify() = source == 1004
}

/** The cashier's time to pay ran out. */
class CJPayCountdownFinishEvent : BaseEvent()

/** An H5 page closed; enterFrom tells which flow opened it. */
class CJPayFinishH5ActivityEvent(private val enterFrom: String = "") : BaseEvent() {
    fun isFromFaceNative() = enterFrom == "face_plus_from_native"
}
