/*
 * Fills a password-related guide view with no-password upgrade data from a trade query response,
 * reusing the base wrapper's button, agreement and title setup and adding an optional subtitle.
 */
package com.android.ttcjpaysdk.thirdparty.counter.wrapper

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.thirdparty.counter.R
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean

class AmountUpgradeGuideWrapper(view: View) : PasswordRelatedGuideWrapper(view) {
    /**
     * Only initViews makes this view visible, and only when the first sub-guide description is
     * non-empty.
     */
    private val tvSubTitle: TextView = view.findViewById(R.id.pwd_related_guide_sub_title)

    /**
     * A null response or a missing nopwd_guide_info leaves every view untouched.
     */
    override fun initViews(responseBean: CJPayCounterTradeQueryResponseBean?) {
        if (responseBean != null) {
            responseBean.nopwd_guide_info?.let { guideInfo ->
                initBaseViews(
                    guideInfo.button_text,
                    null,
                    false,
                    context.resources.getString(R.string.cj_pay_password_free_skip),
                    true,
                    true,
                    R.color.cj_pay_color_blue_04498D,
                    16F,
                    context.resources.getString(R.string.cj_pay_payment),
                    null,
                    false
                )
                setCommon(false)
                // The Rect holds 16, 12, 16 and 12 dp converted to pixels, so a density of 2 gives
                // 32, 24, 32 and 24.
                setAgreements(
                    tvGuideAgreement,
                    guideInfo.protocol_group_names,
                    guideInfo.guide_message,
                    guideInfo.protocol_list,
                    12F,
                    Rect(
                        CJPayBasicUtils.dipToPX(context, 16F),
                        CJPayBasicUtils.dipToPX(context, 12F),
                        CJPayBasicUtils.dipToPX(context, 16F),
                        CJPayBasicUtils.dipToPX(context, 12F)
                    )
                )
                tvTitle.text = guideInfo.title

                // Only the first sub_guide_desc entry is read, and an empty list skips the
                // subtitle.
                if (guideInfo.sub_guide_desc.size > 0) {
                    val guideDesc = guideInfo.sub_guide_desc[0].desc
                    // A null or empty description leaves the subtitle's text and visibility as
                    // they were.
                    if (!guideDesc.isNullOrEmpty()) {
                        tvSubTitle.text = guideDesc.filterAndBold(
                            R.color.cj_pay_color_gray_161823_opacity_75
                        )
                        tvSubTitle.visibility = View.VISIBLE
                    }
                }
            }
        }

    }
}
