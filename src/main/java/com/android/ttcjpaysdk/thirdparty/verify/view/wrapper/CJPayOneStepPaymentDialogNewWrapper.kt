/*
 * Builds the simplified one-step payment dialog: it labels the confirm button, optionally with the
 * amount, and forwards close and confirm taps to the inherited actionListener; it has no checkbox
 * and no loading state.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.ui.dialog.setDebouncingOnClickListener
import com.android.ttcjpaysdk.thirdparty.verify.R

class CJPayOneStepPaymentDialogNewWrapper(
    contentView: View,
    resId: Int,
    private val isShow: Boolean?,
    private val amount: String?
) : BaseOneStepPayWrapper(contentView, resId) {

    private val btnConfirm: RelativeLayout = contentView.findViewById(R.id.cj_pay_one_step_confirm_simplify)
    private val ivClose: ImageView = contentView.findViewById(R.id.cj_pay_one_step_close_simplify)
    private val tvButtonText: TextView = contentView.findViewById(R.id.tv_no_pwd_confirm_simplify)

    /**
     * Runs after the view fields above are set, because Kotlin runs property initializers and init
     * blocks in declaration order.
     */
    init {
        initViews()
        initClick()
    }

    private fun initViews() {
        with(tvButtonText) {
            // The amount is shown only when isShow is true and amount is non-empty; amount "9.90"
            // gives the confirm text, a space, the currency unit and then "9.90".
            text = if (isShow == true && !amount.isNullOrEmpty()) {
                "${context.resources?.getString(R.string.cj_pay_confirm)} ${context.resources.getString(R.string.cj_pay_currency_unit)}${amount}"
            } else {
                context.resources?.getString(R.string.cj_pay_confirm)
            }
        }
    }

    /**
     * Does nothing, so this dialog shows no progress indicator and its buttons stay clickable
     * while confirming.
     */
    override fun showConfirmLoading(enable: Boolean) {
    }

    private fun initClick() {
        ivClose.setDebouncingOnClickListener {
            actionListener?.onClose()
        }
        btnConfirm.setDebouncingOnClickListener {
            actionListener?.onConfirm()
        }
    }
}
