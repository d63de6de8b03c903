/*
 * Declares the read-only values that no-password payment verification reads: pay details,
 * no-password info and style flags, the trade number, and a live-counter check.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params

import com.android.ttcjpaysdk.base.ui.data.CJPayNoPwdPayInfo
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo

interface VerifyNoPwdPayParams {
    val payInfo: CJPayPayInfo

    val skipNoPwdConfirm: Boolean

    val noPwdPayInfo: CJPayNoPwdPayInfo

    val noPwdPayStyle: Int

    val showNoPwdButton: Int

    val tradeNo: String

    fun isLiveCounter() : Boolean
}
