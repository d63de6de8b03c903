// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): what a guide page does on its button,
// back and agreement taps.
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

abstract class BaseGuideClickAction {
    open fun btnClick() {
    }

    open fun backClick() {
    }

    open fun agreementClick() {
    }
}
