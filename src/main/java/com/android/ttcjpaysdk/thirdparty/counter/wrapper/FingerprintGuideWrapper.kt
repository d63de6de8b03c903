/*
 * Configures the fingerprint-enable guide from optional params. It sets up the base buttons with a
 * default cancel label, then enlarges and shows the fingerprint icon and fills the guide and
 * security tips. initViews runs from init after the views are looked up. Null params leave the
 * layout as inflated.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.util.TypedValue
import android.widget.LinearLayout
import android.view.View
import android.widget.TextView

import com.android.ttcjpaysdk.base.theme.widget.CJPayFingerPrintIconView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.R
import com.android.ttcjpaysdk.thirdparty.counter.fragment.CJPayFingerprintGuideFragment

class FingerprintGuideWrapper(view: View, val guideParams: CJPayFingerprintGuideFragment.ResultGuideParams?) : BaseGuideWrapper(
    view
) {

    private val tvGuideTips: TextView = view.findViewById(R.id.tv_guide_tips)
    private val fingerprintIcon: CJPayFingerPrintIconView = view.findViewById(R.id.finger_print_icon)

    init {
        initViews()
    }

    fun initViews() {
        guideParams ?: return

        val confirmBtnDesc = guideParams.confirmBtnDesc
        // A null or empty cancelBtnDesc falls back to the fingerprint-open cancel string.
        val cancelBtnDesc = if (guideParams.cancelBtnDesc.isNullOrEmpty()) context.resources.getString(R.string.cj_pay_fingerprint_open_guide_cancel) else guideParams.cancelBtnDesc
        initBaseViews(confirmBtnDesc, null, false, cancelBtnDesc, true, true, R.color.cj_pay_color_blue_04498D, 16f, context.resources.getString(R.string.cj_pay_dy_pay), null,true)

        // The icon gets 88 by 54 dp converted to pixels, and the next line gives it a 60 dp top
        // margin.
        fingerprintIcon.updateViewAttributes(true, CJPayBasicUtils.dipToPX(context, 88f), CJPayBasicUtils.dipToPX(context, 54f))
        (fingerprintIcon.layoutParams as LinearLayout.LayoutParams).setMargins(0, CJPayBasicUtils.dipToPX(context, 60f), 0, 0)
        fingerprintIcon.visibility = View.VISIBLE

        tvGuideTips.text = guideParams.guideDesc
        tvGuideTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)

        // subGuideDesc is handed to setSecurityTips together with a 7 dp value converted to
        // pixels.
        setSecurityTips(guideParams.subGuideDesc, CJPayBasicUtils.dipToPX(context, 7f))
    }
}
