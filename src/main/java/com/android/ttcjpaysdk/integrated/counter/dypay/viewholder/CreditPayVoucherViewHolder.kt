/*
 * Builds one tappable card for each credit installment option of a payment method and keeps a
 * single chosen option in step with the shared pay-type data. bindData rebuilds the child views on
 * every bind, fills in the label and texts, and styles each card through updateVoucherItemStatus
 * by its choose flag and status. A tap on a card with status "1" that is not already chosen moves
 * the choose flag to that index, both in the bound info and in the credit_pay entry of ShareData.
 * It then restyles every card and reports an analytics event. The callback set through
 * setClickAction fires for every tap on a status "1" card, whether or not the choice changed.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.viewholder

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CreditPayMethods
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.dypay.R
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.viewholder.BaseViewHolder

import org.json.JSONArray
import org.json.JSONObject

class CreditPayVoucherViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private val context: Context = itemView.context
    /**
     * Holds one inflated child per credit option, in list order; the click handler finds a card by
     * the option's position, so the child order must match the list.
     */
    private val voucherLayout: LinearLayout = itemView.findViewById(R.id.credit_pay_voucher_layout)

    /**
     * The callback gets the bound info, the tapped index and the total number of options, so a
     * listener can tell which card in the row was used.
     */
    interface VoucherClickAction {
        fun onClick(paymentMethodInfo: PaymentMethodInfo, index: Int, num: Int)
    }

    /**
     * Stays null until setClickAction is called; without a listener, taps still update the
     * selection and styling.
     */
    private var clickAction: VoucherClickAction? = null

    fun setClickAction(clickAction: VoucherClickAction?) {
        this.clickAction = clickAction
    }

    override fun bindData(info: PaymentMethodInfo) {
        // Clearing first means rebinding a recycled holder does not stack old cards on top of new
        // ones.
        voucherLayout.removeAllViews()
        // With no options the whole container is hidden and nothing is inflated.
        if(info.pay_type_data.credit_pay_methods.isEmpty()) {
            voucherLayout.visibility = View.GONE
            return
        }
        voucherLayout.visibility = View.VISIBLE
        info.pay_type_data.credit_pay_methods.forEachIndexed { index, creditPayMethods ->
            val child = LayoutInflater.from(context).inflate(R.layout.cj_pay_credit_pay_voucher_item, null)
            val voucherItemContainer = child.findViewById<FrameLayout>(R.id.credit_pay_voucher_item_layout)
            val tvRightLabel = child.findViewById<TextView>(R.id.tv_right_label)
            val tvTipOne = child.findViewById<TextView>(R.id.tv_tip_one)
            val tvTipTwo = child.findViewById<TextView>(R.id.tv_tip_two)
            voucherLayout.addView(child)

            // The label shows the first non-empty voucher message; if every entry is empty, find
            // returns null, so the label stays visible with no text.
            if (creditPayMethods.voucher_msg.size > 0) {
                tvRightLabel.text = creditPayMethods.voucher_msg.find { !TextUtils.isEmpty(it) }
                tvRightLabel.visibility = View.VISIBLE
            } else {
                tvRightLabel.visibility = View.GONE
            }
            tvTipOne.text = creditPayMethods.pay_type_desc
            tvTipTwo.text = creditPayMethods.fee_desc
            // Applies the starting look from the option's own choose and status values before any
            // tap.
            updateVoucherItemStatus(creditPayMethods, voucherItemContainer, tvRightLabel, tvTipOne, tvTipTwo)

            // item layout设置marginEnd
            val layoutParams = voucherItemContainer.layoutParams as LinearLayout.LayoutParams
            // The last card gets a 16dp right margin and every other card 8dp; for three options
            // the margins are 8, 8 and 16dp.
            layoutParams.setMargins(0, 0, CJPayBasicUtils.dipToPX(context, if (index == info.pay_type_data.credit_pay_methods.size - 1) 16f else 8f),  0) // 设置item的右边距

            voucherItemContainer.setOnClickListener {
                // Cards whose status is not "1" ignore taps completely, and the callback is not
                // fired for them.
                if (creditPayMethods.status == "1") {
                    // Tapping a card that is already chosen skips the selection update and the
                    // event, and goes straight to the callback.
                    if (creditPayMethods.choose == false) {
                        info.pay_type_data.credit_pay_methods?.let { paytypeList ->
                            if(paytypeList.isNotEmpty()) {
                                // Only the first chosen item is cleared before the tapped index is
                                // set, which keeps one choice as long as at most one was chosen
                                // before.
                                paytypeList.find { it.choose }?.let { oldChooseItem ->
                                    oldChooseItem.choose = false
                                }

                                paytypeList[index]?.let {
                                    it.choose = true
                                }
                            }
                        }

                        // Mirrors the same change into the credit_pay sub pay type in ShareData by
                        // index, so this relies on that list having the same order as the bound
                        // one.
                        ShareData.getCJPayPayTypeItemInfo().paytype_info.sub_pay_type_sum_info.sub_pay_type_info_list.find { subPayType ->
                            subPayType.sub_pay_type == "credit_pay"
                        }?.let { payTypeInfo ->
                            payTypeInfo.pay_type_data?.credit_pay_methods?.let { paytypeList ->
                                if(paytypeList.isNotEmpty()) {
                                    paytypeList.find { item ->
                                        item.choose
                                    }?.let { oldChooseItem ->
                                        oldChooseItem.choose = false
                                    }

                                    paytypeList[index]?.let {
                                        it.choose = true
                                    }
                                }
                            }
                        }

                        // Every card is restyled, not just the tapped one, so the previously
                        // chosen card goes back to its unselected look; getChildAt may return
                        // null, which is skipped.
                        info.pay_type_data.credit_pay_methods.forEachIndexed { i, item ->
                            var selectItem = voucherLayout.getChildAt(i)
                            selectItem?.let { childView ->
                                var voucherItemContainer = childView.findViewById<FrameLayout>(R.id.credit_pay_voucher_item_layout)
                                val tvRightLabel = childView.findViewById<TextView>(R.id.tv_right_label)
                                val tvTipOne = childView.findViewById<TextView>(R.id.tv_tip_one)
                                val tvTipTwo = childView.findViewById<TextView>(R.id.tv_tip_two)
                                updateVoucherItemStatus(item, voucherItemContainer, tvRightLabel, tvTipOne, tvTipTwo)
                            }
                        }
                        // Logged only when the choice actually changed.
                        logWalletCashierDouStageClick(creditPayMethods)
                    }
                    clickAction?.onClick(info, index, info.pay_type_data.credit_pay_methods.size)
                }
            }
        }
    }

    /**
     * Picks one of three looks: chosen with status "1" is red-tinted, status "1" but not chosen is
     * gray, and any other status gets faded disabled colors. It recolors the existing drawables in
     * place; a background that is not a GradientDrawable is left alone by the safe casts.
     */
    private fun updateVoucherItemStatus(voucherItem: CreditPayMethods, rootView: FrameLayout,
                                        label: TextView, payTypeDesc: TextView, feeDesc: TextView) {
        val containLayout = rootView.background as? GradientDrawable
        val bgDrawable = label.background as? GradientDrawable
        if (voucherItem.choose && "1" == voucherItem.status) {
            bgDrawable?.setColor(context.resources.getColor((R.color.cj_pay_color_red_fe2c55_opacity_12)))
            label?.setTextColor(context.resources.getColor(R.color.cj_pay_color_red_fe2c55_opacity_90))
            containLayout?.setColor(context.resources.getColor(R.color.cj_pay_color_red_fe2c55_opacity_6))
            // All three states draw a 0.5dp border that differs only in color.
            containLayout?.setStroke(CJPayBasicUtils.dipToPX(context, 0.5f), context.resources.getColor(R.color.cj_pay_color_red_fe2c55_opacity_12))
            payTypeDesc?.setTextColor(context.resources.getColor(R.color.cj_pay_color_red_fe2c55))
            feeDesc?.setTextColor(context.resources.getColor(R.color.cj_pay_color_red_fe2c55_opacity_75))
        } else if ("1" == voucherItem.status) {
            bgDrawable?.setColor(context.resources.getColor((R.color.cj_pay_color_red_fe2c55_opacity_12)))
            label?.setTextColor(context.resources.getColor(R.color.cj_pay_color_red_fe2c55_opacity_90))
            containLayout?.setColor(context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_3))
            containLayout?.setStroke(CJPayBasicUtils.dipToPX(context, 0.5f), context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_3))
            payTypeDesc?.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_75))
            feeDesc?.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_34))
        } else {
            bgDrawable?.setColor(context.resources.getColor((R.color.cj_pay_color_red_fe2c55_opacity_6)))
            label?.setTextColor(context.resources.getColor(R.color.cj_pay_color_red_fe2c55_opacity_37_with_half))
            containLayout?.setColor(context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_1_with_half))
            containLayout?.setStroke(CJPayBasicUtils.dipToPX(context, 0.5f), context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_1_with_half))
            payTypeDesc?.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_20))
            feeDesc?.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_161823_opacity_20))
        }
    }

    /**
     * Sends the wallet_cashier_doustage_click event with an activity_info array holding one entry
     * per voucher of the tapped option.
     */
    private fun logWalletCashierDouStageClick(creditPayMethods: CreditPayMethods) {
        val jsonObject = JSONObject()
        val activityArray = JSONArray()
        creditPayMethods.voucher_info.vouchers.forEach {
            try {
                // A voucher whose conversion throws is dropped, so the array can be shorter than
                // the voucher list or empty, and the event is still sent.
                val itemObject = CJPayDiscountUtils.createReportDiscountInfo(it, creditPayMethods.installment)
                activityArray.put(itemObject)
            }catch (e : Exception) {}
        }
        jsonObject.put("activity_info", activityArray)
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_doustage_click", jsonObject)
    }
}
