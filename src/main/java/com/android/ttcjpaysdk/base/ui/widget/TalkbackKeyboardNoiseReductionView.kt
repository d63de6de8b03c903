/*
 * Reuses the talkback keyboard behavior of its parent, but supplies its own layout and takes its
 * key icon from the denoise icon field of the insurance configuration.
 */
package com.android.ttcjpaysdk.base.ui.widget

import android.content.Context
import android.util.AttributeSet

import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration
import com.android.ttcjpaysdk.base.ui.R

class TalkbackKeyboardNoiseReductionView @JvmOverloads constructor(
        private val mContext: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : CJPayTalkbackKeyboardView(mContext, attrs, defStyleAttr){

    override fun getLayoutId(): Int {
        return R.layout.cj_pay_view_keyboard_noise_reduction
    }

    /**
     * Returns null when the configuration is null or when its denoise icon is null.
     */
    override fun getKeyboard(insuranceConfiguration : InsuranceConfiguration?): String? {
        return insuranceConfiguration?.keyboard_denoise_icon
    }
}
