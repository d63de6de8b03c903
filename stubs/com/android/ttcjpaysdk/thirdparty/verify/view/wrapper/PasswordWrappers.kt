// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the password page's variants (discount, guides, fast pay, quieter styles). Every variant shows the plain password layout; the guide variants keep the listeners of their agreement and check box.
package com.android.ttcjpaysdk.thirdparty.verify.view.wrapper

import android.view.View
import com.android.ttcjpaysdk.thirdparty.verify.view.VerifyPasswordFragment

open class PasswordWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    BasePasswordWrapper(rootView, layoutId, params)

class PasswordNoiseReductionWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    PasswordWrapper(rootView, layoutId, params)

class PasswordWithDiscountWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    PasswordWrapper(rootView, layoutId, params)

class PasswordWithDiscountNoiseReductionWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    PasswordWrapper(rootView, layoutId, params)

class PasswordWithDiscountWithInsuranceWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    PasswordWrapper(rootView, layoutId, params)

class PasswordFastPayWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    PasswordWrapper(rootView, layoutId, params)

class PasswordShowButtonWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    PasswordWrapper(rootView, layoutId, params)

/** A password layout with an agreement the user confirms. */
open class NoPwdGuideAgreementBaseWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    BasePasswordWrapper(rootView, layoutId, params) {
    interface OnConfirmAgreementClickListener {
        fun onCheckBox(isChecked: Boolean)
        fun onAgreementClicked()
    }

    protected var agreementListener: OnConfirmAgreementClickListener? = null

    fun setOnConfirmAgreementClickListener(listener: OnConfirmAgreementClickListener) {
        agreementListener = listener
    }
}

class PasswordFreeGuideInPaymentWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    NoPwdGuideAgreementBaseWrapper(rootView, layoutId, params)

class PasswordFreeGuideInPaymentWithInsuranceWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    NoPwdGuideAgreementBaseWrapper(rootView, layoutId, params)

class PasswordDiscountAgreementWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    NoPwdGuideAgreementBaseWrapper(rootView, layoutId, params)

class PasswordWithAgreementGuideWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    NoPwdGuideAgreementBaseWrapper(rootView, layoutId, params)

/** The check box of a guide on the password page. */
class CJPayChooseWrapper {
    interface OnGuideCheckClickListener {
        fun onCheckStatusChanged(isChecked: Boolean)
    }

    var listener: OnGuideCheckClickListener? = null

    fun setOnCheckClickListener(listener: OnGuideCheckClickListener) {
        this.listener = listener
    }
}

open class PasswordWithPreBioGuideWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    PasswordWrapper(rootView, layoutId, params) {
    val guideLayout = CJPayChooseWrapper()
}

class PasswordWithPreBioGuideDiscountWrapper(rootView: View, layoutId: Int, params: VerifyPasswordFragment.GetParams?) :
    PasswordWithPreBioGuideWrapper(rootView, layoutId, params)
