// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the half-screen password-free pay page: close, not-show-again and confirm, on the one-step layout's views.
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.View
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.thirdparty.verify.R
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyOneStepPaymentVM

open class OneStepPayHalfScreenWrapper(contentView: View, layoutId: Int, params: VerifyOneStepPaymentVM.GetParams?) :
    BaseOneStepPayWrapper(contentView, layoutId) {
    private val confirm: View = contentView.findViewById(R.id.cj_pay_one_step_confirm)
    private val loading: View = contentView.findViewById(R.id.cj_pay_one_step_loading)

    init {
        confirm.setOnClickListener { actionListener?.onConfirm() }
        contentView.findViewById<View>(R.id.cj_pay_one_step_close).setOnClickListener { actionListener?.onClose() }
        contentView.findViewById<CJPayCircleCheckBox>(R.id.cj_pay_one_step_checkbox).checkBox
            .setOnCheckedChangeListener { _, checked -> actionListener?.onSelectNotShowAgain(checked) }
    }

    override fun showConfirmLoading(enable: Boolean) {
        loading.visibility = if (enable) View.VISIBLE else View.GONE
        confirm.isClickable = !enable
    }
}

class OneStepPayHalfScreenNoiseReductionWrapper(contentView: View, layoutId: Int, params: VerifyOneStepPaymentVM.GetParams?) :
    OneStepPayHalfScreenWrapper(contentView, layoutId, params)
