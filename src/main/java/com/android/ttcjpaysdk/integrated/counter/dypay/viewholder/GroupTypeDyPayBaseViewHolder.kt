/*
 * Base row for a grouped payment method: it binds the icon, title and subtitle, then hands the
 * rest to subclasses. bindData always calls hideView with the method's availability, but calls
 * doExtra only when the method is available. Title and subtitle colors follow availability, and
 * the subtitle may instead use a color string from the data. When the method is unavailable,
 * doExtra does not run, so whatever it set on a reused view is left to hideView to handle.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.dypay.R
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder

abstract class GroupTypeDyPayBaseViewHolder(itemView: View) : BaseViewHolder(itemView) {

    protected val context: Context = itemView.context
    /**
     * Exposed to subclasses so they can fill the sub pay area in doExtra.
     */
    protected val subPayLayout: LinearLayout =  itemView.findViewById<LinearLayout>(R.id.cj_pay_item_douyin_subpay_layout)
    private val dyPayIcon: ImageView = itemView.findViewById(R.id.cj_pay_douyin_pay_icon)
    private val dyPayIconUnableMask: ImageView = itemView.findViewById(R.id.cj_pay_douyin_pay_icon_unable_mask)
    private val dyPayTitle: TextView = itemView.findViewById(R.id.cj_pay_douyin_pay_title)
    private val dyPaySubTitle: TextView = itemView.findViewById(R.id.cj_pay_douyin_pay_sub_title)

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        // Passes the mask view and availability along so the icon can be shown with its unable
        // mask when the method is unavailable.
        CJPayViewHolderUtils.setIconUrl(dyPayIcon, dyPayIconUnableMask, info.icon_url, info.isCardAvailable())
        setTitle(info)
        setSubTitle(info)
        hideView(info.isCardAvailable())
        if (info.isCardAvailable()) {
            doExtra(info)
        }
    }

    private fun setTitle(info: PaymentMethodInfo) {
        dyPayTitle.text = info.title
        CJPayFakeBoldUtils.fakeBold(dyPayTitle)
        dyPayTitle.setTextColor(if (info.isCardAvailable()) context.resources.getColor(R.color.cj_pay_color_black_161823) else context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_34))
    }

    private fun setSubTitle(info: PaymentMethodInfo) {
        // Visibility is set before the empty check below returns, so a null or empty subtitle
        // still hides the view on a recycled row.
        dyPaySubTitle.visibility = if (info.sub_title.isNullOrEmpty()) View.GONE else View.VISIBLE
        info.sub_title?.let {
            if (it.isEmpty())
                return

            dyPaySubTitle.text = info.sub_title
            // Limits the subtitle to the screen width minus 108dp; on a 1080px-wide screen where
            // 108dp is 324px, that limit is 756px, and longer text ends in an ellipsis on one
            // line.
            dyPaySubTitle.maxWidth = CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 108f)
            dyPaySubTitle.ellipsize = TextUtils.TruncateAt.END
            dyPaySubTitle.setSingleLine(true)
            if (!info.sub_title_color.isNullOrEmpty()) {
                try {
                    // Color.parseColor throws on a string it cannot read, and the catch then uses
                    // the same availability-based gray as when no color is given.
                    dyPaySubTitle.setTextColor(Color.parseColor(info.sub_title_color))
                } catch (e: Exception) {
                    dyPaySubTitle.setTextColor(if (info.isCardAvailable()) context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_50) else context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_34))
                }

            } else {
                dyPaySubTitle.setTextColor(if (info.isCardAvailable()) context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_50) else context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_34))
            }
        }
    }

    /**
     * Runs only for available methods, after the common fields are bound.
     */
    abstract fun doExtra(info: PaymentMethodInfo)
    /**
     * Gets the availability on every bind, so a subclass can show or hide its own views either
     * way.
     */
    abstract fun hideView(enable: Boolean)
}
