// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the page that offers to pay by fingerprint: pay by fingerprint, or by password instead.
package com.android.ttcjpaysdk.thirdparty.verify.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.android.ttcjpaysdk.thirdparty.verify.R
import com.android.ttcjpaysdk.thirdparty.verify.base.VerifyBaseFragment
import com.android.ttcjpaysdk.thirdparty.verify.vm.VerifyFingerprintVM

class VerifyFingerprintDiscountFragment : VerifyBaseFragment() {
    interface OnActionListener {
        fun onConfirm()
        fun onPayWithPassword()
        fun onCloseEvent()
        fun onKeepDialogDoExit()
        fun onAgreementChecked(isChecked: Boolean)
        fun onCheckedStatus(isChecked: Boolean)
        fun onAgreementClicked()
        fun onKeepDialogShow(isDefaultCheck: Boolean)
        fun onKeepDialogClick(isCancel: Boolean, isCheck: Boolean)
    }

    private var listener: OnActionListener? = null
    private var confirm: Button? = null

    fun setParams(params: VerifyFingerprintVM.GetParams?) {}

    fun setOnActionListener(listener: OnActionListener) {
        this.listener = listener
    }

    fun setCanAction(canAction: Boolean) {
        confirm?.isEnabled = canAction
    }

    override fun showLoading() {
        confirm?.isEnabled = false
    }

    override fun hideLoading() {
        confirm?.isEnabled = true
    }

    override fun onBackPressed(): Boolean {
        listener?.onCloseEvent()
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            isClickable = true
            setBackgroundColor(0xFFFFFFFF.toInt())
            confirm = Button(context).apply {
                setText(R.string.cj_pay_confirm)
                setOnClickListener { listener?.onConfirm() }
            }
            addView(confirm)
            addView(Button(context).apply {
                setText(R.string.cj_pay_pay_by_password)
                setOnClickListener { listener?.onPayWithPassword() }
            })
        }

    override fun getContentViewLayoutId() = 0
    override fun bindViews(contentView: View) {}
    override fun initViews(contentView: View, savedInstanceState: Bundle?) {}
    override fun initActions(contentView: View) {}
    override fun initData() {}
    override fun inOrOutWithAnimation(isAnimated: Boolean, isShow: Boolean) {}
}
