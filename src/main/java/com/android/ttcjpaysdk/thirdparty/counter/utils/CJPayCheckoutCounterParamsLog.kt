/*
 * Builds the shared JSON parameter set that checkout-counter analytics events carry.
 * getCommonLogParams starts from the base common log parameters for the current host's merchant
 * and app ids. It then adds fields derived from the checkout response stored statically on
 * CJPayCheckoutCounterActivity, using private helpers to summarise cards, credit status, channel
 * lists and the pre-pay method. When that response is null, only the base parameters are returned,
 * so callers should expect the extra keys to be absent before the response is set.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils

import android.text.TextUtils
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayFingerprintService
import com.android.ttcjpaysdk.base.utils.CJPayParamsUtils
import com.android.ttcjpaysdk.thirdparty.counter.activity.CJPayCheckoutCounterActivity
import com.android.ttcjpaysdk.thirdparty.data.CJPayCard
import com.android.ttcjpaysdk.thirdparty.data.CJPayCreditPay
import kotlin.jvm.JvmStatic
import org.json.JSONObject

class CJPayCheckoutCounterParamsLog {
    companion object {

        /**
         * Only the first credit-pay method decides the result; an empty list reports unavailable.
         */
        @JvmStatic
        private fun getCJPayCreditStatus(payCreditPayMethods: ArrayList<CJPayCreditPay.CJPayCreditPayMethods>): Boolean {
            if (payCreditPayMethods.size > 0) {
                return payCreditPayMethods[0].status == "1"
            }
            return false
        }

        @JvmStatic
        private fun getCardListSize(cardList: ArrayList<CJPayCard>): Int {
            val localCardList = ArrayList<CJPayCard>()
            for (card in cardList) {
                if (!TextUtils.isEmpty(card.bank_card_id)) {
                    localCardList.add(card)
                }
            }
            return localCardList.size
        }

        @JvmStatic
        fun getCommonLogParams(): JSONObject {
            val commonLogParams = CJPayParamsUtils.getCommonLogParams(CJPayCheckoutCounterActivity.hostInfo?.merchantId, CJPayCheckoutCounterActivity.hostInfo?.appId)
            // The fingerprint service may not be registered; a null service simply rules out the
            // fingerprint check type below.
            val service = CJPayServiceManager.getInstance().getIService(ICJPayFingerprintService::class.java)
            // Every key below is written only when the checkout response exists.
            CJPayCheckoutCounterActivity.checkoutResponseBean?.run {
                commonLogParams.put("identity_type", user_info.auth_status)
                commonLogParams.put("trade_no", trade_info.trade_no)
                commonLogParams.put("is_new_user", if (user_info.is_new_user) 1 else 0)
                val payChannels = paytype_info.pay_channels
                commonLogParams.put("method_list", getMethods(payChannels))
                commonLogParams.put("method", paytype_info.default_pay_channel)
                val cardList = paytype_info.quick_pay.cards
                val isBankCard = if (getCardListSize(cardList) > 0) "1" else "0"
                commonLogParams.put("is_bankcard", isBankCard)
                // These keys are always sent with fixed zero or empty values, so the event schema
                // stays the same for every checkout.
                commonLogParams.put("is_bankfold", 0)
                commonLogParams.put("is_balavailable", if (paytype_info.balance.status == "1") 1 else 0)
                commonLogParams.put("is_creavailable", if (getCJPayCreditStatus(paytype_info.credit_pay.credit_pay_methods)) 1 else 0)
                commonLogParams.put("is_have_balance", 0)
                commonLogParams.put("is_incavailable", 0)
                commonLogParams.put("is_selected_income", 0)
                commonLogParams.put("income_amount", 0)
                commonLogParams.put("dy_charge_scene", "")
                commonLogParams.put("amount", trade_info.trade_amount)
                commonLogParams.put("pre_method", getPreMethod())
                commonLogParams.put("is_pswd_guide", if (nopwd_guide_info.need_guide) 1 else 0)
                commonLogParams.put("is_pswd_default", if (nopwd_guide_info.is_checked) 1 else 0)
                commonLogParams.put("pswd_pay_type", if ("3" == user_info.pwd_check_way) 1 else 0)
                // The fingerprint label needs pwd_check_way "1", an available service and
                // fingerprint enabled locally for this uid; pwd_check_way "1" without local
                // fingerprint falls through to the password label, and "3" maps to the
                // password-free label.
                val checkType: String = if (
                    "1" == user_info.pwd_check_way
                    && service != null
                    && service.isLocalEnableFingerprint(CJPayHostInfo.applicationContext, user_info .uid, true)
                ) {
                    "指纹"
                } else if (
                    "3" == user_info.pwd_check_way
                ) {
                    "免密"
                } else {
                    "密码"
                }
                commonLogParams.put("check_type", checkType)
            }
            return commonLogParams
        }

        @JvmStatic
        private fun getPreMethod(): String {
            CJPayCheckoutCounterActivity.checkoutResponseBean?.run {
                if (pay_info.business_scene == "Pre_Pay_Combine" && pay_info.combine_type == "3") {
                    if (pay_info.primary_pay_type == "new_bank_card") {
                        return "Pre_Pay_Balance_Newcard"
                    } else if (pay_info.primary_pay_type == "bank_card") {
                        return "Pre_Pay_Balance_Bankcard"
                    }
                }
                return pay_info.business_scene
            }
            return ""
        }

        @JvmStatic
        private fun getMethods(payChannels: ArrayList<String>): String {
            val methods: String = payChannels.toString()
            return methods.substring(1, methods.length - 1)
        }

        @JvmStatic
        private fun hasBalance(payChannels: ArrayList<String>): Boolean {
            var status = false
            for (payChannel in payChannels) {
                if (payChannel == "balance") {
                    status = true
                }
            }
            return status
        }
    }
}
