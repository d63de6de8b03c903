// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the dialog that asks a user leaving a password-free payment to stay: pay, pay by password or fingerprint, or give up.
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.thirdparty.verify.R

class CJPayOneStepPaymentKeepDialog(context: Context, themeId: Int, private val retainInfo: RetainInfo?) : Dialog(context, themeId) {
    interface OnClickKeepDialog {
        fun toPwdPay()
        fun toFingerPrintPay()
        fun cancelPayment()
        fun toPayment()
    }

    private var listener: OnClickKeepDialog? = null

    fun setOnClickKeepDialog(listener: OnClickKeepDialog) {
        this.listener = listener
    }

    init {
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        root.addView(TextView(context).apply { text = retainInfo?.title })
        fun button(text: Int, action: OnClickKeepDialog.() -> Unit) = root.addView(TextView(context).apply {
            setText(text)
            setOnClickListener { dismiss(); listener?.action() }
        })
        button(R.string.cj_pay_confirm) { toPayment() }
        button(R.string.cj_pay_pay_by_password) { toPwdPay() }
        button(R.string.cj_pay_cancel) { cancelPayment() }
        setContentView(root)
    }
}
