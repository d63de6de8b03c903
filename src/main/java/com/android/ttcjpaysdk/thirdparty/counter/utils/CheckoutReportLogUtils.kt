/*
 * Reports checkout-counter user actions and timings as analytics events through
 * CJPayCallBackCenter. Each reporter fetches a fresh common parameter set from
 * CJPayCheckoutCounterParamsLog and adds its own keys. It then sends the result under a fixed
 * event name. The impression and confirm-click reporters also forward the same parameters,
 * converted to a map, to the host's custom action listener when one is registered. JSON errors
 * while adding extra keys are swallowed so that the event is still sent with the common
 * parameters.
 */
package com.android.ttcjpaysdk.thirdparty.counter.utils

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.ttcjpayapi.ICustomActionListener
import kotlin.jvm.JvmStatic
import kotlin.jvm.Throws
import org.json.JSONException
import org.json.JSONObject

class CheckoutReportLogUtils {
    companion object {

        @JvmStatic
        fun walletCashierImp() {
            val eventParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_imp", eventParams)
            CJPayCallBackCenter.getInstance().getCustomActionListener()?.let {
                it.onAction(ICustomActionListener.ActionType.CASHIER_IMP, CJPayBasicUtils.Json2Map(eventParams))
            }
        }

        @JvmStatic
        fun walletCashierBackClick() {
            val eventParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_back_click", eventParams)
        }

        @JvmStatic
        fun walletCashierMoreMethodClick() {
            val eventParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_more_method_click", eventParams)
        }

        @JvmStatic
        fun walletCashierAddNewCardClick(from: String) {
            val eventParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            // If adding the key fails, the exception is ignored and the event goes out without
            // "from".
            try {
                eventParams.put("from", from)
            } catch (e: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_add_newcard_click", eventParams)
        }

        @JvmStatic
        fun walletCashierMethodPageImp(bankList: String) {
            val eventParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            try {
                eventParams.put("bank_list", bankList)
            } catch (e: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_method_page_imp", eventParams)
        }

        @JvmStatic
        fun walletCashierMethodPageClick(iconName: String) {
            val eventParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            try {
                eventParams.put("icon_name", iconName)
            } catch (e: Exception) {
            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_method_page_click", eventParams)
        }

        @JvmStatic
        fun walletCashierConfirmClick(iconName: String) {
            // Passing nulls means neither bank_name nor bank_type is added to the event.
            walletCashierConfirmClick(iconName, null, null)
        }

        @JvmStatic
        fun walletCashierConfirmClick(iconName: String, bankName: String?, bankType: String?) {
            val eventParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            try {
                eventParams.put("icon_name", iconName)

                // Each bank key is added only when its argument is non-null; bank_type is sent as
                // a readable label instead of the raw code.
                bankName?.let { eventParams.put("bank_name", it) }
                bankType?.let { eventParams.put("bank_type", getBankTypeStr(bankType)) }
            } catch (e: Exception) {

            }
            CJPayCallBackCenter.getInstance().onEvent("wallet_cashier_confirm_click", eventParams)
            // The listener is notified after the analytics event, with the bank fields included
            // when they were added.
            CJPayCallBackCenter.getInstance().getCustomActionListener()?.let {
                it.onAction(ICustomActionListener.ActionType.CASHIER_CONFIRM_CLICK, CJPayBasicUtils.Json2Map(eventParams))
            }
        }

        /**
         * Maps the card type codes "1" to "4" to display labels; any other value, including null,
         * gives the unknown label.
         */
        private fun getBankTypeStr(bankType: String?): String = when (bankType) {
            "1" -> {
                "借记卡"
            }
            "2" -> {
                "信用卡"
            }
            "3" -> {
                "准贷记卡"
            }
            "4" -> {
                "预付费卡"
            }
            else -> "未知"
        }

        @JvmStatic
        fun logTradeCreate(time: Long, isSuccess: Boolean) {
            // Unlike the click reporters, the whole body is inside the try, so a failure while
            // building or sending drops this event silently.
            try {
                val eventParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
                eventParams.put("is_success", if (isSuccess) "0" else "1")
                // The duration is passed through as given; no unit conversion happens here.
                eventParams.put("time", time)
                CJPayCallBackCenter.getInstance().onEvent("wallet_rd_bd_trade_create_time", eventParams)
            } catch (e: Exception) {
            }
        }

        @JvmStatic
        fun monitorInterfaceParams(interfaceType: String, serviceName: String, aid: String?, did: String?, merchantId: String?) {
            // Reports a monitor entry only when at least one id is null or empty; when all three
            // are present nothing is sent.
            if (aid.isNullOrEmpty() || did.isNullOrEmpty() || merchantId.isNullOrEmpty()) {
                val missingParam = ArrayList<String>()
                if (aid.isNullOrEmpty()) missingParam.add("aid")
                if (did.isNullOrEmpty()) missingParam.add("did")
                if (merchantId.isNullOrEmpty()) missingParam.add("merchantId")
                try {
                    val eventParams = JSONObject()
                    eventParams.put("interface_type", interfaceType)
                    // joinToString uses ", " as the separator, e.g. null aid, did "x" and empty
                    // merchantId give "aid, merchantId".
                    eventParams.put("missing_params", missingParam.joinToString())
                    CJPayCallBackCenter.getInstance().onMonitor(serviceName, eventParams)
                } catch (e: Exception) {
                }
            }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun onEvent(event: String?, ps: JSONObject?) {
            val eventParams = CJPayCheckoutCounterParamsLog.getCommonLogParams()
            // A null ps sends only the common parameters.
            ps?.let {
                val keys = it.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    eventParams.put(key, ps.get(key))
                }
            }
            CJPayCallBackCenter.getInstance().onEvent(event, eventParams)
        }
    }
}
