// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): remembers the trade a stay-in-payment dialog was last shown for, so it shows once a trade.
package com.android.ttcjpaysdk.base.utils

object CJPayKeepDialogHelpUtils {
    private const val KEY = "cj_pay_sp_key_keep_dialog_showed_with_trade_no"

    fun isSameTradeNo(hashedTradeNo: String?): Boolean = hashedTradeNo == CJPaySharedPrefUtils.getStr(KEY, "")

    fun updateTradeNoInSp(hashedTradeNo: String?) = CJPaySharedPrefUtils.singlePutStr(KEY, hashedTradeNo ?: "")
}
