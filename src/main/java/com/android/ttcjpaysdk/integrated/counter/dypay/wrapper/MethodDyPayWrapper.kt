/*
 * Builds the payment-method selection page of a checkout counter: it sets up the title bar,
 * toggles a loading view, and turns the pay-type data held in ShareData into the ordered list of
 * rows for the page. getCardInfoList walks sub_pay_type_info_list once. Usable methods go straight
 * into the result, while insufficient bank cards and inactive credit pay wait in a pending list.
 * Over-limit balance and failed income are held back until after the loop. When the zone split
 * index is reached, the pending list is flushed and a split-line row is inserted. logPageShow
 * sends an exposure event that combines discount data from the built list with a summary of the
 * raw methods, which it reads again from ShareData.
 */
package com.android.ttcjpaysdk.integrated.counter.dypay.wrapper

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.text.TextUtils
import android.view.View
import com.android.ttcjpaysdk.base.ui.data.IconTips
import com.android.ttcjpaysdk.base.ui.widget.CJPayTextLoadingView
import com.android.ttcjpaysdk.base.ui.widget.ExtendRecyclerView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.CJPayFakeBoldUtils
import com.android.ttcjpaysdk.integrated.counter.beans.ShareData
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.PayTypeItemInfo
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.android.ttcjpaysdk.integrated.counter.dypay.R
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayCommonParamsBuildUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDiscountUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayDyPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.utils.CJPayPaymentMethodUtils
import com.android.ttcjpaysdk.integrated.counter.wrapper.BaseMethodWrapper
import org.json.JSONArray
import org.json.JSONObject

/**
 * The views are looked up from contentView when the object is built, so the layout passed in must
 * contain every id used below. A missing id returns null into a non-null property, and
 * construction fails.
 */
class MethodDyPayWrapper(contentView: View) : BaseMethodWrapper(contentView) {

    private val backView: ImageView = contentView.findViewById(R.id.cj_pay_back_view)
    private val middleTitleView: TextView = contentView.findViewById(R.id.cj_pay_middle_title)
    private val recyclerView: ExtendRecyclerView = contentView.findViewById(R.id.cj_pay_payment_method_recycler_view)
    private val loadingView: CJPayTextLoadingView = contentView.findViewById(R.id.cj_pay_loading_view)
    private val mHeaderLayout: View = contentView.findViewById(R.id.cj_pay_titlebar_root_view)

    /**
     * This is the layout resource that supplies the view ids looked up in the properties above.
     */
    override fun getResId(): Int {
        return R.layout.cj_pay_fragment_integrated_method_style
    }

    /**
     * Back presses are forwarded only when the context is an Activity; with any other context the
     * click does nothing.
     */
    override fun initActions() {
        backView.setOnClickListener{
            (context as? Activity)?.onBackPressed()
        }
    }

    /**
     * The response bean is ignored here; binding only restyles the back button and the title.
     */
    override fun bindData(checkoutResponseBean: CounterResponseBean?) {
        setBackImage()
        setTitleData()
    }

    override fun showLoading(show: Boolean) {
        if (show) {
            loadingView.show()
        } else {
            loadingView.hide()
        }
    }

    override fun getRecyclerView(): ExtendRecyclerView {
        return recyclerView
    }

    private fun setBackImage() {
        backView.setImageResource(R.drawable.cj_pay_icon_titlebar_left_arrow)
    }

    /**
     * The cast assumes the header's parent is a LinearLayout, otherwise it throws
     * ClassCastException. The header height is forced to 54dp converted to pixels.
     */
    private fun setTitleData() {
        (mHeaderLayout.layoutParams as LinearLayout.LayoutParams).height = CJPayBasicUtils.dipToPX(context, 54F)
        // With no context the title is set to an empty string instead of failing.
        val title = context?.resources?.getString(R.string.cj_pay_method_select_title) ?: ""
        middleTitleView.text = title
        CJPayFakeBoldUtils.fakeBold(middleTitleView)
    }

    /**
     * This delegates entirely to CJPayDiscountUtils.
     */
    fun isHasDiscount(paymentMethodInfo: PaymentMethodInfo?): Boolean {
        return CJPayDiscountUtils.hasDiscountForMethodInfo(paymentMethodInfo)
    }

    /**
     * A row is marked selected when its index equals selectCardInfo.index. Example: bank card A
     * (index 1, sufficient), bank card B (index 2, insufficient), new card (index 3, equal to
     * zone_index with a title) and over-limit balance (index 4) give A, new card, B, split line,
     * balance with status "0".
     */
    override fun getCardInfoList(checkoutResponseBean: CounterResponseBean?, selectCardInfo: PaymentMethodInfo): ArrayList<PaymentMethodInfo> {
        val cardMethods: ArrayList<PaymentMethodInfo> = ArrayList()
        val abnormalMethods = ArrayList<PaymentMethodInfo>()
        // With no pay-type info the method returns an empty list at once.
        val cjPayPayTypeItemInfo: PayTypeItemInfo = ShareData.getCJPayPayTypeItemInfo() ?: return cardMethods
        var balanceOverLimit: PaymentMethodInfo? = null
        var incomeOverLimit: PaymentMethodInfo? = null

        // If any link in this chain is null, the loop is skipped, and nothing is held back, so the
        // result stays empty.
        cjPayPayTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.let {
            it.forEach { singleCard ->
                singleCard.sub_pay_type?.let {
                    // Sub pay types not listed here add no row, but their index can still trigger
                    // the split line below.
                    when (it) {
                        "new_bank_card" -> {
                            // New-card rows are added whatever their status.
                            cardMethods.add(CJPayDyPaymentMethodUtils.createPaymentMethodForNewCard(singleCard, singleCard.index == selectCardInfo.index))
                        }

                        "balance" -> {
                            // A limited balance is never selectable here; it is stored with
                            // selection forced to false and appended after the loop.
                            if (!isBanlanceLimit()) {
                                cardMethods.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(singleCard, singleCard.index == selectCardInfo.index))
                            } else {
                                balanceOverLimit = CJPayDyPaymentMethodUtils.createPaymentMethodForBalance(singleCard, false)
                            }
                        }

                        "bank_card" -> {
                            // Insufficiency is looked up by card number. An insufficient card
                            // keeps its selection flag but gets a subtitle and waits in
                            // abnormalMethods.
                            if (!CJPayPaymentMethodUtils.getIsInsufficient(singleCard.pay_type_data.card_no)) {
                                cardMethods.add(CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(singleCard, singleCard.index == selectCardInfo.index))
                            } else {
                                val method = CJPayDyPaymentMethodUtils.createPaymentMethodForBankCard(singleCard, singleCard.index == selectCardInfo.index)
                                method.sub_title = context?.resources?.getString(R.string.cj_pay_bank_card_insufficent) ?: ""
                                abnormalMethods.add(method)
                            }
                        }

                        "income" -> {
                            // Income follows the same deferral pattern as balance, controlled by
                            // isIncomePayFailStatus().
                            if (!isIncomePayFailStatus()) {
                                cardMethods.add(CJPayDyPaymentMethodUtils.createPaymentMethodForIncome(singleCard, singleCard.index == selectCardInfo.index))
                            } else {
                                incomeOverLimit = CJPayDyPaymentMethodUtils.createPaymentMethodForIncome(singleCard, false)
                            }
                        }

                        "credit_pay" -> {
                            // Only status "1" counts as usable credit pay. For any other status,
                            // ShareData.creditPayActivateCode chooses one of three subtitle
                            // resources, and any other code leaves the subtitle empty.
                            if (singleCard.status == "1") {
                                cardMethods.add(CJPayDyPaymentMethodUtils.createPaymentMethodForCreditPay(singleCard, singleCard.index == selectCardInfo.index))
                            } else {
                                val method = CJPayDyPaymentMethodUtils.createPaymentMethodForCreditPay(singleCard, singleCard.index == selectCardInfo.index)
                                val subtitle = ShareData.creditPayActivateCode.let { code ->
                                    when (code) {
                                        "-1" -> context?.resources?.getString(R.string.cj_pay_credit_pay_activate_fail_subtitle) ?: ""
                                        "-3" -> context?.resources?.getString(R.string.cj_pay_credit_pay_activate_timeout_subtitle) ?: ""
                                        "-4" -> context?.resources?.getString(R.string.cj_pay_credit_pay_insufficient_subtitle) ?: ""
                                        else -> ""
                                    }
                                }
                                method.sub_title = subtitle
                                abnormalMethods.add(method)
                            }
                        }
                    }
                }

                // This check runs for every item with a non-null index, including unmatched types.
                // It fires only for the item whose index equals zone_index, and only when
                // zone_title is non-empty.
                singleCard.index?.let { index ->
                    val itemIndex = if (cjPayPayTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.zone_split_info != null && index == cjPayPayTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.zone_split_info?.zone_index &&
                            !TextUtils.isEmpty(cjPayPayTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.zone_split_info?.zone_title)
                    ) {
                        index
                    } else {
                        null
                    }
                    if (itemIndex != null) {
                        // This is a synthetic row with no payment data; paymentType
                        // "dyStyleSplitLine" is what marks it as a divider.
                        val splitInfo = PaymentMethodInfo().apply {
                            split_Line_text = cjPayPayTypeItemInfo.paytype_info?.sub_pay_type_sum_info?.zone_split_info?.zone_title
                            paymentType = "dyStyleSplitLine"
                        }
                        // Pending abnormal rows are flushed first, so abnormal items seen before
                        // the zone index appear above the divider rather than at the end.
                        if (abnormalMethods.isNotEmpty()) {
                            cardMethods.addAll(abnormalMethods)
                            abnormalMethods.clear()
                        }
                        cardMethods.add(splitInfo)
                    }
                }
            }
        }
        // Deferred rows go after every loop-added row in a fixed order: balance, then income, then
        // any remaining abnormal rows. Each is forced to status "0".
        balanceOverLimit?.run {
            status = "0"
            sub_title = context?.resources?.getString(R.string.cj_pay_balance_over_limit) ?: ""
            cardMethods.add(this)
        }
        incomeOverLimit?.run {
            status = "0"
            sub_title = getIncomePayNotAvailableTips()
            cardMethods.add(this)
        }
        // These are the abnormal rows found after the split point, or all of them when no split
        // line was inserted.
        if (abnormalMethods.size > 0){
            cardMethods.addAll(abnormalMethods)
        }

        return cardMethods
    }

    /**
     * 收银台二级页曝光埋点
     */
    override fun logPageShow(cardMethods: ArrayList<PaymentMethodInfo>, tipsInfo: IconTips?) {
        // Any exception stops filling params at that step, but the event is still sent with
        // whatever was already put.
        val params = JSONObject()
        try {
            params.put("campaign_info", getDiscountReportInfo(cardMethods))
            params.put("all_method_list",getAllMethodListInfo())
            // The bank-card insufficiency flag takes precedence; tipsInfo's error_message is used
            // only when that flag is false and the message is non-empty.
            if(isShowInsufficient()){
                params.put("error_info","\u94f6\u884c\u5361\u4f59\u989d\u4e0d\u8db3")
            }else if(!TextUtils.isEmpty(tipsInfo?.error_message)){
                params.put("error_info",tipsInfo?.error_message)
            }
            params.put("byte_title",ShareData.getCJPayPayTypeItemInfo().paytype_info?.sub_pay_type_sum_info?.sub_pay_type_page_subtitle)
        } catch (e: Exception) {

        }
        // The event is sent even when the try block failed part-way.
        CJPayCommonParamsBuildUtils.onEvent("wallet_cashier_method_page_imp", params)
    }

    /**
     * 获取收银台二级页营销事件
     */
    private fun getDiscountReportInfo(cardMethods: ArrayList<PaymentMethodInfo>): JSONArray {
        // Each method's discount entries are flattened into one array; methods whose report list
        // is null add nothing.
        val campaignInfoArray = JSONArray()
        cardMethods.forEach { method ->
            val subLinkInfoList = CJPayDiscountUtils.getSingleMethodDiscountReportInfo(method, method.front_bank_code, true)
            subLinkInfoList?.forEach { subInfo ->
                campaignInfoArray.put(subInfo)
            }
        }
        return campaignInfoArray
    }

    /**
     * This reads the raw list from ShareData rather than the built rows, so it covers every sub
     * pay type, including unmatched ones, and never includes split lines. A failing item is
     * skipped, and with no data the result is "[]".
     */
    private fun getAllMethodListInfo():String{
        val methodList = JSONArray()
        ShareData.getCJPayPayTypeItemInfo()?.apply {
            this.paytype_info?.sub_pay_type_sum_info?.sub_pay_type_info_list?.forEach { payTypeInfo ->
                try {
                    val obj = JSONObject()
                    obj.put("info",payTypeInfo.title)
                    obj.put("status",payTypeInfo.status)
                    obj.put("reason",payTypeInfo.sub_title)
                    methodList.put(obj)
                } catch (e: java.lang.Exception) {
                }
            }
        }
        return methodList.toString()
    }

    /**
     * A null method or a missing bank code yields an empty string.
     */
    override fun getFrontBankCode(methodInfo: PaymentMethodInfo?): String {
        return methodInfo?.front_bank_code ?: ""
    }


}
