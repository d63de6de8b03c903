/*
 * Builds the standard one-step payment dialog with a confirm button, a close icon and a circular
 * checkbox, and forwards their taps to the inherited actionListener. The button label can include
 * the amount. showConfirmLoading swaps the label for a progress bar and locks all three controls
 * until it is called with false.
 */
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.ui.dialog.setDebouncingOnClickListener
import com.android.ttcjpaysdk.thirdparty.verify.R

class CJPayOneStepPaymentDialogWrapper(
    contentView: View,
    resId: Int,
    private val isShow: Boolean?,
    private val amount: String?
) : BaseOneStepPayWrapper(contentView, resId) {

    private val btnConfirm: RelativeLayout = contentView.findViewById(R.id.cj_pay_one_step_confirm)
    private val ivClose: ImageView = contentView.findViewById(R.id.cj_pay_one_step_close)
    private val pbLoading: ProgressBar = contentView.findViewById(R.id.cj_pay_one_step_loading)
    private val cbCheckBox: CJPayCircleCheckBox = contentView.findViewById(R.id.cj_pay_one_step_checkbox)
    private val tvButtonText: TextView = contentView.findViewById(R.id.tv_no_pwd_confirm)

    init {
        initViews()
        initClick()
    }

    private fun initViews() {
        // The checkbox always starts unchecked, so onSelectNotShowAgain reports a change only
        // after the user taps it.
        with(cbCheckBox) {
            setWithCircleWhenUnchecked(true)
            setIESNewStyle(true)
            setChecked(false)
        }

        with(tvButtonText) {
            // Same rule as the simplified dialog: the amount is appended only when isShow is true
            // and amount is non-empty.
            text = if (isShow == true && !amount.isNullOrEmpty()) {
                "${context.resources?.getString(R.string.cj_pay_confirm)} ${context.resources.getString(R.string.cj_pay_currency_unit)}${amount}"
            } else {
                context.resources?.getString(R.string.cj_pay_confirm)
            }
        }
    }

    /**
     * While loading, the progress bar replaces the label, and confirm, close and checkbox ignore
     * taps, so no second confirm or close can start mid-request; false restores all three.
     */
    override fun showConfirmLoading(enable: Boolean) {
        if (enable) {
            pbLoading.visibility = View.VISIBLE
            tvButtonText.visibility = View.GONE
            listOf(btnConfirm, ivClose, cbCheckBox).forEach { it.isClickable = false }
        } else {
            pbLoading.visibility = View.GONE
            tvButtonText.visibility = View.VISIBLE
            listOf(btnConfirm, ivClose, cbCheckBox).forEach { it.isClickable = true }
        }
    }

    private fun initClick() {
        ivClose.setDebouncingOnClickListener {
            actionListener?.onClose()
        }

        cbCheckBox.setDebouncingOnClickListener {
            // Toggles by hand from the inner checkBox state, then reports the state read after the
            // toggle; an unchecked box becomes checked and true is passed on.
            cbCheckBox.setChecked(cbCheckBox.checkBox.isChecked.not())
            actionListener?.onSelectNotShowAgain(cbCheckBox.checkBox.isChecked)
        }

        btnConfirm.setDebouncingOnClickListener {
            actionListener?.onConfirm()
        }
    }
}
