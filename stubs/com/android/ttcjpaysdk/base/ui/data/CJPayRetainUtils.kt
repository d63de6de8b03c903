// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the kinds of dialog that ask a user to stay in a payment, and the record of the one shown for a trade (in the SDK's settings file, read back by the trade-result poller).
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayJsonParser
import com.android.ttcjpaysdk.base.utils.CJPaySharedPrefUtils

object CJPayRetainUtils {
    val retainTypeList = listOf("bonus", "text")
    val retainFromList = listOf("cashier", "verify_page")

    fun getRetainType(index: Int): String = retainTypeList.getOrElse(index) { "" }

    fun saveRetainInfoToSp(hashedTradeNo: String?, position: String, retainType: String) {
        val info = RetainInfoSp().apply {
            this.hashedTradeNo = hashedTradeNo ?: ""
            this.position = position
            this.retain_type = retainType
        }
        CJPaySharedPrefUtils.singlePutStr("cj_pay_sp_key_keep_dialog_retain_info_sp", CJPayJsonParser.toJsonObject(info).toString())
    }
}
