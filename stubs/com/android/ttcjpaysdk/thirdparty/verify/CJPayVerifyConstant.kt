// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): how a password-free (one-step) payment was confirmed, as its loading is told.
package com.android.ttcjpaysdk.thirdparty.verify

object CJPayVerifyConstant {
    enum class OneStepPayMethods(val type: Int) {
        DEFAULT(0), OLD_DIALOG(1), NEW_DIALOG(2), OLD_HALF_PAGE(3), NEW_HALF_PAGE(4), DIRECT_PAY(5), FRONT_INSUFFICIENT_SKIP_CONFIRM(6)
    }
}
