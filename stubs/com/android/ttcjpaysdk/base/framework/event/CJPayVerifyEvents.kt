// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the events of a payment's verification.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import org.json.JSONObject

/** Confirm the trade again with what another page (an H5 check) collected; service names that page. */
class CJPayConfirmAgainEvent(val params: JSONObject?, val service: String?) : BaseEvent()

/** The forgotten-password flow verified the user and gives the token to pay with. */
class CJPayForgetPwdVerifyTokenEvent(val token: String?) : BaseEvent()

/** The pay password was changed. */
class CJPayPasswordChangeEvent : BaseEvent()

/** A verification page opened: close the dialog shown before it. */
class HidePreDialogEvent : BaseEvent()
