/*
 * Binds a PaymentMethodInfo into one credit-pay row: an icon, a bold title, a checkbox, an arrow
 * with a "more" label, voucher labels or a subtitle, and a horizontal voucher strip. bindData runs
 * the setters in a fixed order: colors and click listeners first, then voucher labels sized
 * against screen-derived widths, then the subtitle, which can hide those labels, and last a row
 * height chosen from the line count and whether the strip shows. Subclasses change widths,
 * margins, title size, visible widgets and click routing through the open hooks. The strip's
 * scroll offset is saved in ShareData when a voucher is clicked and restored by a posted Runnable
 * on the next bind.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener
import com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.CJPayUIStyleUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.dypay.R
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayViewHolderUtils
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder

//加载支付方式的基类
open class CreditPayTypeBaseViewHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Resolved on first use from itemView; all dp-to-px conversions and resource lookups go
     * through it.
     */
    private val context by lazy {
        itemView.context
    }
    private val contentLayout = itemView.findViewById<RelativeLayout>(R.id.credit_pay_content_layout)

    private val iconView: ImageView = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_icon)
    private val iconMaskView: ImageView = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_icon_unable_mask)
    private val titleView: TextView = itemView.findViewById<TextView>(R.id.cj_pay_payment_method_title)
    private val subTitleView: TextView = itemView.findViewById<TextView>(R.id.cj_pay_payment_method_sub_title)
    private val subLabelsLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.cj_pay_payment_method_sub_title_icon_labels)
    private val recommendView: TextView = itemView.findViewById<TextView>(R.id.cj_pay_payment_method_recommend_icon)
    private val checkboxView: CJPayCircleCheckBox = itemView.findViewById<CJPayCircleCheckBox>(R.id.cj_pay_payment_method_checkbox)
    private val arrowView: ImageView = itemView.findViewById<ImageView>(R.id.cj_pay_payment_method_arrow)
    private val methodLabelTextView: TextView = itemView.findViewById(R.id.cj_pay_payment_method_label)

    private val horizontalScrollView = itemView.findViewById<HorizontalScrollView>(R.id.credit_pay_voucher_horizontal_scroll_view)
    /**
     * Wraps the voucher layout inside this row and is bound only when the strip is shown.
     */
    private val voucherViewHolder = CreditPayVoucherViewHolder(itemView.findViewById(R.id.credit_pay_voucher_layout))
    /**
     * Stored by setClickAction and returned by getClickAction by default; it runs after a voucher
     * click has saved the scroll offset.
     */
    private var clickAction: CreditPayVoucherViewHolder.VoucherClickAction? = null
    /**
     * Holds the last posted scroll Runnable so a rebind of a recycled holder can cancel it before
     * it runs.
     */
    private var pendingScroll: Runnable? = null

    override fun bindData(info: PaymentMethodInfo) {
        super.bindData(info)
        loadImage(info)
        setTitle(info)
        setCheckbox(info)
        setArrow(info)
        updateViewEnableColor(info)
        // Returns true when labels go on a second line; setSubTitle may then force true, and
        // because it runs afterwards it can hide the labels laid out here.
        val isMulti = setVoucherLabels(info, getFirstLineRemainingSpace(), getSecondLineRemainingSpace())
        val isMultiRes = setSubTitle(info, isMulti)
        // The strip needs an available card and at least one credit pay method.
        val isShowVoucher = info.isCardAvailable() && info.pay_type_data.credit_pay_methods.isNotEmpty()
        adjustItemHeight(isMultiRes, isShowVoucher)
        (horizontalScrollView.layoutParams as LinearLayout.LayoutParams).setMargins(CJPayBasicUtils.dipToPX(context, 52f),0, 0, getHScrollViewBottomMargin())
        // Without this, a scroll posted for earlier data could still run and make the strip
        // visible for a row that should hide it.
        horizontalScrollView.removeCallbacks(pendingScroll)
        pendingScroll = null
        if (isShowVoucher) {
            voucherViewHolder.bindData(info)
            voucherViewHolder.setClickAction(object : CreditPayVoucherViewHolder.VoucherClickAction {
                override fun onClick(paymentMethodInfo: PaymentMethodInfo, cardPos: Int, voucherPos: Int) {
                    // Turns the card and voucher positions into a scroll offset and stores it, so
                    // the following rebind scrolls back to the chosen voucher.
                    ShareData.setCreditPayVoucherScrollPos(
                        ShareData.getChooseCreditPayVoucherScrollPos(context, cardPos, voucherPos)
                    )
                    // Looked up at click time, so a setClickAction made after binding still takes
                    // effect.
                    val tmpClickAction = getClickAction(info)
                    tmpClickAction?.onClick(paymentMethodInfo, cardPos, voucherPos)
                }
            })
            // Posted so it runs after layout, once the strip has its children measured; stored
            // offsets of zero or less scroll to 0, and the strip becomes visible only after the
            // scroll is issued.
            pendingScroll = Runnable {
                val scrollPos = ShareData.getCreditPayVoucherScrollPos(context)
                horizontalScrollView.smoothScrollTo(if (scrollPos > 0) scrollPos else 0, 0)
                horizontalScrollView.visibility = View.VISIBLE
            }
            horizontalScrollView.post(pendingScroll)
        } else {
            horizontalScrollView.visibility = View.GONE
        }
    }

    private fun loadImage(info: PaymentMethodInfo) {
        // INVISIBLE rather than GONE keeps the icon's space, so the title does not shift when the
        // icon is hidden.
        iconView.visibility = if (isShowIcon()) View.VISIBLE else View.INVISIBLE
        if (isShowIcon()) {
            CJPayViewHolderUtils.setIconUrl(
                iconView,
                iconMaskView,
                info.icon_url,
                info.isCardAvailable()
            )
        }
    }

    private fun setTitle(info: PaymentMethodInfo) {
        titleView.text = info.title
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTitleSize())
        titleView.setSingleLine(true)
        titleView.ellipsize = TextUtils.TruncateAt.END
        // Example: a 1080px screen at density 3 gives 1080 - 420 + 24 = 684px.
        titleView.maxWidth = getFirstLineRemainingSpace() + CJPayBasicUtils.dipToPX(context, 8f)

        CJPayFakeBoldUtils.fakeBold(titleView)
    }

    private fun setCheckbox(info: PaymentMethodInfo) {
        checkboxView.setWithCircleWhenUnchecked(true)
        checkboxView.setIESNewStyle(true)
        checkboxView.isChecked = info.isChecked
        // Shown only when a subclass opts in and the card is available.
        checkboxView.visibility =
            if (isShowCheckbox() && info.isCardAvailable()) View.VISIBLE else View.GONE
    }

    private fun setArrow(info: PaymentMethodInfo) {
        arrowView.visibility = if (isShowArrow()) View.VISIBLE else View.GONE
        methodLabelTextView.visibility = if (!isShowArrow()) View.GONE else View.VISIBLE
        // The text is set even when the label is hidden.
        methodLabelTextView.text = context.resources.getString(R.string.cj_pay_item_douyin_subpay_more)
    }

    private fun updateViewEnableColor(info: PaymentMethodInfo) {
        val isAvailable = info.isCardAvailable()
        CJPayUIStyleUtils.updateLabelStyle(recommendView, context, isAvailable, 5)
        titleView.setTextColor(context.resources.getColor(if (isAvailable) R.color.cj_pay_color_black_161823 else R.color.cj_pay_color_gray_161823_opacity_34))
        subTitleView.setTextColor(context.resources.getColor(if (isAvailable) R.color.cj_pay_color_gray_161823_opacity_50 else R.color.cj_pay_color_gray_161823_opacity_34))

        checkboxView.isEnabled = isAvailable

        // Unavailable rows get null listeners, so taps do nothing; the row and the checkbox share
        // the same selection listener.
        itemView.setOnClickListener(if (isAvailable) getItemClick(info) else null)
        checkboxView.setOnClickListener(if (isAvailable) getItemClick(info) else null)
    }

    /**
     * Has three outcomes: no labels, which returns false; one short label beside the title, which
     * also returns false; otherwise labels on the second line, which returns true even if none
     * fit.
     */
    private fun setVoucherLabels(info: PaymentMethodInfo, firstLineMaxWidth: Int, secondLineMaxWidth: Int): Boolean {
        val isAvailable = info.isCardAvailable()
        val isShowRight = if (info.pay_type_data.voucher_msg_list.isNotEmpty()) {
            // Only the first message is measured against the room left on the title line.
            isShowRight(info.pay_type_data.voucher_msg_list[0], firstLineMaxWidth)
        } else {
            false
        }

        if (info.pay_type_data.voucher_msg_list.isEmpty()) {
            recommendView.visibility = View.GONE
            subLabelsLayout.visibility = View.GONE
            return false
        } else if (info.pay_type_data.voucher_msg_list.size == 1 && isShowRight && isLabelShowRight()) {
            recommendView.text = info.pay_type_data.voucher_msg_list[0]
            recommendView.visibility = View.VISIBLE
            subLabelsLayout.visibility = View.GONE
            return false
        }

        // Clears labels added by a previous bind of this holder.
        subLabelsLayout.removeAllViews()
        recommendView.visibility = View.GONE
        subLabelsLayout.visibility = View.GONE

        var subLabelsLayoutWidth = 0
        var index = 0
        for (labelInfo in info.pay_type_data.voucher_msg_list) {
            // Counts every message, including empty ones that are skipped, so the last-label check
            // means last in the list, not last added.
            index++
            val label: TextView = generateLabel(labelInfo) ?: continue
            // Greedy fit: a label that does not fit is skipped, but later shorter ones may still
            // be added. Example with 300px of room and an 8dp gap of 24px: widths 120, 200 and 100
            // give 144 after the first label; 144 + 200 > 300, so the second is skipped; 144 + 100
            // fits, and the third takes no gap because it is last.
            if (secondLineMaxWidth >= subLabelsLayoutWidth + measureWidth(label)) {
                subLabelsLayoutWidth += measureWidth(label) + (if ((index - 1) == (info.pay_type_data.voucher_msg_list.size - 1)) 0 else CJPayBasicUtils.dipToPX(context, 8f))
                subLabelsLayout.addView(label)
                CJPayUIStyleUtils.updateLabelStyle(label, context, isAvailable, 5)
                label.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                label.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                (label.layoutParams as LinearLayout.LayoutParams).setMargins(0, getSecondLineTopMargin(), if (index - 1 != info.pay_type_data.voucher_msg_list.size - 1) CJPayBasicUtils.dipToPX(context, 8f) else 0, 0)
                // Shown on the first label added; if none fit, the layout stays GONE.
                if (subLabelsLayout.visibility == View.GONE) {
                    subLabelsLayout.visibility = View.VISIBLE
                }
            }
        }

        return true
    }

    /**
     * Null or empty content yields null, which the loop skips.
     */
    private fun generateLabel(labelContent: String?): TextView? {
        if (!TextUtils.isEmpty(labelContent)) {
            return TextView(context).apply {
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                setTextColor(context.resources.getColor(R.color.cj_pay_color_red))
                gravity = Gravity.CENTER
                setBackgroundResource(R.drawable.cj_pay_bg_payment_method_recommend_way)
                setSingleLine(true)
                includeFontPadding = false
                text = labelContent
            }
        } else {
            return null
        }
    }

    private fun isShowRight(label: String, firstLineMaxWidth: Int): Boolean {
        // Compares the raw text width, without background or padding, against the first-line room
        // minus the title's measured width.
        return recommendView.paint.measureText(label).toInt() < firstLineMaxWidth - measureWidth(titleView)
    }

    private fun measureWidth(tv: TextView): Int {
        // UNSPECIFIED in both directions asks for the view's natural size with no parent limit.
        tv.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return tv.measuredWidth
    }

    private fun setSubTitle(info: PaymentMethodInfo, isMulti: Boolean): Boolean {
        subTitleView.text = info.sub_title
        subTitleView.setSingleLine(true)
        subTitleView.ellipsize = TextUtils.TruncateAt.END
        subTitleView.maxWidth = getSecondLineRemainingSpace()
        // A subtitle appears only for an unavailable card with non-empty sub_title; it then
        // replaces the labels and counts as a second line.
        subTitleView.visibility =
            if (!TextUtils.isEmpty(info.sub_title) && !info.isCardAvailable()) View.VISIBLE else View.GONE
        (subTitleView.layoutParams as RelativeLayout.LayoutParams).setMargins(0, getSecondLineTopMargin(), 0, 0)
        if (subTitleView.visibility == View.VISIBLE) {
            subLabelsLayout.visibility = View.GONE
            recommendView.visibility = View.GONE
            return true
        }
        return isMulti
    }

    /**
     * Two-line rows get 4dp more than one-line rows; the voucher strip adds 70dp, e.g. 64dp
     * becomes 134dp.
     */
    open fun adjustItemHeight(isMulti: Boolean, isShowVoucher: Boolean) {
        if (isMulti) {
            if (isShowVoucher) {
                itemView.layoutParams.height = CJPayBasicUtils.dipToPX(context, 134f)
            } else {
                itemView.layoutParams.height = CJPayBasicUtils.dipToPX(context, 64f)
            }
        } else {
            if (isShowVoucher) {
                itemView.layoutParams.height = CJPayBasicUtils.dipToPX(context, 130f)
            } else {
                itemView.layoutParams.height = CJPayBasicUtils.dipToPX(context, 60f)
            }
        }
    }

    open fun getFirstLineRemainingSpace(): Int {
        // Screen width minus a fixed 140dp kept for the other widgets on the title line.
        return CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 140f)
    }

    open fun getSecondLineRemainingSpace(): Int {
        // The second line keeps 132dp, so it gets 8dp more room than the first.
        return CJPayBasicUtils.getScreenWidth(context) - CJPayBasicUtils.dipToPX(context, 132f)
    }

    open fun getItemClick(paymentMethodInfo: PaymentMethodInfo): View.OnClickListener {
        return View.OnClickListener {
            // Notifies the adapter listener, if one is set, with the tapped method.
            onDyPayConfirmAdapterListener?.onSelectPaymentMethodInfo(paymentMethodInfo)
        }
    }

    open fun isShowIcon(): Boolean {
        return false
    }

    open fun isShowCheckbox(): Boolean {
        return false
    }

    open fun isShowArrow(): Boolean {
        return true
    }

    fun isShow(isShow: Boolean) {
        itemView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Attached to the content layout, separate from the whole-row listener set in
     * updateViewEnableColor.
     */
    fun setSubClick(clickListener: CJPayDebouncingOnClickListener) {
        isShowArrow()
        contentLayout.setOnClickListener(clickListener)
    }

    open fun getTitleSize(): Float {
        return 14.0f
    }

    /**
     * When false, a single label never goes beside the title and always goes on the second line.
     */
    open fun isLabelShowRight(): Boolean {
        return true
    }

    open fun getSecondLineTopMargin(): Int {
        return CJPayBasicUtils.dipToPX(context, 2f)
    }

    /**
     * The default ignores paymentMethodInfo; subclasses may choose an action per item.
     */
    open fun getClickAction(paymentMethodInfo: PaymentMethodInfo): CreditPayVoucherViewHolder.VoucherClickAction? {
        return clickAction
    }

    /**
     * The strip's left margin is fixed at 52dp in bindData; only the bottom margin comes from this
     * hook.
     */
    open fun getHScrollViewBottomMargin(): Int {
        return CJPayBasicUtils.dipToPX(context, 16f)
    }

    fun setClickAction(clickAction: CreditPayVoucherViewHolder.VoucherClickAction?) {
        this.clickAction = clickAction
    }

}
