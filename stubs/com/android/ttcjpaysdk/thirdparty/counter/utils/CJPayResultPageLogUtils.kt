// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the result page's event
// logs of the password-free guide, each sent to the host through the callback hub with the
// page's common fields.
package com.android.ttcjpaysdk.thirdparty.counter.utils

import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.thirdparty.counter.data.CJPayCounterTradeQueryResponseBean
import org.json.JSONObject

object CJPayResultPageLogUtils {
    @JvmStatic
    fun getCurrentMethod(bean: CJPayCounterTradeQueryResponseBean?): String = bean?.trade_info?.ptcode ?: ""

    @JvmStatic
    fun walletCashierOnesteppswdSettingGuidePageImp(common: JSONObject, from: String) =
        send("wallet_cashier_onesteppswd_setting_guide_imp", common, "from" to from)

    @JvmStatic
    fun walletCashierOnesteppswdSettingGuidePageClick(common: JSONObject, buttonName: String, stayTime: Long, from: String) =
        send("wallet_cashier_onesteppswd_setting_guide_click", common, "button_name" to buttonName, "stay_time" to stayTime, "from" to from)

    @JvmStatic
    fun walletOneStepPswdSettingAgreementImp(common: JSONObject, from: String, method: String) =
        send("wallet_onesteppswd_setting_agreement_imp", common, "from" to from, "method" to method)

    @JvmStatic
    fun logPayWithoutPwdOpenStatus(common: JSONObject, from: String, result: Int, errorCode: String?, errorMessage: String?, method: String) =
        send("wallet_onesteppswd_setting_result", common, "from" to from, "result" to result,
            "error_code" to (errorCode ?: ""), "error_message" to (errorMessage ?: ""), "method" to method)

    private fun send(event: String, common: JSONObject, vararg fields: Pair<String, Any>) {
        val params = JSONObject(common.toString())
        fields.forEach { params.put(it.first, it.second) }
        CJPayCallBackCenter.getInstance().onEvent(event, params)
    }
}
