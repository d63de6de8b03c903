// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the base of the one-step (password-free)
// pay layouts: the layout it wraps and the listener of its close, not-show-again and confirm.
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.View
import com.android.ttcjpaysdk.base.framework.BaseWrapper

abstract class BaseOneStepPayWrapper(contentView: View, val layoutId: Int) : BaseWrapper(contentView) {
    interface OneStepActionListener {
        fun onClose()
        fun onSelectNotShowAgain(isChecked: Boolean)
        fun onConfirm()
        fun onPayWithDowngrade(payType: String)
    }

    protected var actionListener: OneStepActionListener? = null

    fun setOneStepActionListener(listener: OneStepActionListener?) {
        actionListener = listener
    }

    abstract fun showConfirmLoading(enable: Boolean)

    /** The discount the layout shows; none by default. */
    open val discountInfo: String get() = ""
}
