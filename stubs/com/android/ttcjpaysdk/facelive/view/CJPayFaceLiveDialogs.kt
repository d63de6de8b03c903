// Stand-in for the CJPay SDK's face-check pages (a billing service, not rebuilt): the protocol dialogs, on the
// platform's alert, and the signing page, which is not in this build: it tells the user so and goes back to the
// cashier's home.
package com.android.ttcjpaysdk.facelive.view

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import com.android.ttcjpaysdk.base.eventbus.EventManager
import com.android.ttcjpaysdk.base.framework.event.CJBackToPayHomeEvent
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.facelive.R
import com.android.ttcjpaysdk.thirdparty.data.CJPayFaceVerifyInfo

class CJPayFaceLiveDialog(activity: Activity, subTitle: CharSequence, listener: FaceLiveDialogClickListener) : AlertDialog(activity) {
    interface FaceLiveDialogClickListener {
        fun onContinueClick(v: View?)

        fun onDismissClick()
    }

    init {
        setMessage(subTitle)
        setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.cj_pay_face_live_continue)) { _, _ -> listener.onContinueClick(null) }
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cj_pay_common_dialog_cancel)) { _, _ -> listener.onDismissClick() }
    }
}

class CJPayFaceProtocolDialog(private val activity: Activity) : AlertDialog(activity) {
    interface OnActionListener {
        fun onClickClose()

        fun onClickButton()

        fun onClickProtocol()
    }

    fun setProtocolText(text: String): CJPayFaceProtocolDialog = apply {
        setButton(DialogInterface.BUTTON_NEUTRAL, text) { _, _ -> listener?.onClickProtocol() }
    }

    fun setButtonDesc(text: String): CJPayFaceProtocolDialog = apply {
        setButton(DialogInterface.BUTTON_POSITIVE, text) { _, _ -> listener?.onClickButton() }
        setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cj_pay_common_dialog_cancel)) { _, _ -> listener?.onClickClose() }
    }

    private var listener: OnActionListener? = null

    fun setOnActionListener(listener: OnActionListener): CJPayFaceProtocolDialog = apply { this.listener = listener }
}

object CJPayFaceLiveSignActivity {
    @JvmStatic
    fun startFaceLiveActivity(activity: Activity, info: CJPayFaceVerifyInfo) {
        CJPayBasicUtils.displayToast(activity, R.string.cj_pay_unavailable)
        EventManager.notify(CJBackToPayHomeEvent())
    }
}
