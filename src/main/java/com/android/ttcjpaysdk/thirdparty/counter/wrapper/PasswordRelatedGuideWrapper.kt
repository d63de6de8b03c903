/*
 * Applies the shared look of a password-related guide panel: the title's color, size and bold
 * face, whether the insurance tips show, and the button row's height and margins. Subclasses
 * change the result by overriding the open hooks, which setCommon reads each time it runs.
 * initViews is an empty hook for subclasses to fill from a trade query response.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.settings.bean.InsuranceConfiguration
import com.android.ttcjpaysdk.base.ui.widget.InsuranceTipsView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.thirdparty.counter.R
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean

open class PasswordRelatedGuideWrapper(view: View) : BaseGuideWrapper(view) {
    val ivKeyIcon: ImageView = view.findViewById(R.id.pwd_related_guide_icon)
    val tvTitle: TextView = view.findViewById(R.id.pwd_related_guide_title)
    val tvGuideAgreement: TextView = view.findViewById(R.id.cj_pay_guide_agreement)

    private val insuranceTipsView: InsuranceTipsView = view.findViewById(R.id.cj_pay_guide_insurance_view)
    /**
     * Read once when the wrapper is built, so a later settings change does not reach an existing
     * wrapper.
     */
    private val insuranceConfiguration: InsuranceConfiguration = CJPaySettingsManager.getInstance().insuranceConfig

    /**
     * Returns pixels, converted from 44dp at the current display density.
     */
    open fun getBtnHeight(): Int = CJPayBasicUtils.dipToPX(getContext(), 44f)

    open fun getTitleColor(): Int = getContext().resources.getColor(R.color.cj_pay_color_gray_161823_opacity_90)

    /**
     * setCommon applies this value in dp units.
     */
    open fun getTitleSize(): Float = 22f

    open fun isTitleBold(): Boolean = true

    open fun initViews(responseBean: CJPayCounterTradeQueryResponseBean?) {
    }

    fun String.filterAndBold(colorResId: Int): CharSequence = filterAndBold(this, colorResId)

    fun setCommon(isNewPictureType: Boolean) {
        tvTitle.setTextColor(getTitleColor())
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, getTitleSize())
        if (isTitleBold()) {
            CJPayFakeBoldUtils.fakeBold(tvTitle)
        }

        insuranceTipsView.visibility = if ((isNewPictureType || !insuranceConfiguration.show)) View.GONE else View.VISIBLE

        // The cast assumes btnLayout sits directly inside a LinearLayout; any other parent type
        // throws ClassCastException here.
        val btnLayoutLayoutParams = btnLayout.layoutParams as LinearLayout.LayoutParams
        btnLayoutLayoutParams.height = getBtnHeight()
        btnLayoutLayoutParams.setMargins(CJPayBasicUtils.dipToPX(getContext(), 16f),
                0,
                CJPayBasicUtils.dipToPX(getContext(), 16f),
                if (isNewPictureType || insuranceConfiguration.show) {
                    CJPayBasicUtils.dipToPX(getContext(), 16f)
                } else {
                    CJPayBasicUtils.dipToPX(getContext(), 28f)
                })
    }
}
