// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the SDK's A/B experiments. No experiment is served here, so each answers its default.
package com.android.ttcjpaysdk.base.settings.abtest

class CJPayABExperiment(private val key: String) {
    fun value(defaultValueIfNoExposure: Boolean): String = ""
}

object CJPayABExperimentKeys {
    @JvmStatic
    fun getNoiseReduction() = CJPayABExperiment("cjpay_noise_reduction")

    @JvmStatic
    fun getInpayNoPwdGuide() = CJPayABExperiment("cjpay_inpay_nopwd_guide")

    @JvmStatic
    fun getPasswordKeyboardViewWithInsurance() = CJPayABExperiment("cjpay_keyboard_with_insurance")
}
