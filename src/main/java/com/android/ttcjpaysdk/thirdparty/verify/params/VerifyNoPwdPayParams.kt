package com.android.ttcjpaysdk.thirdparty.verify.params

import com.android.ttcjpaysdk.base.ui.data.CJPayNoPwdPayInfo
import com.android.ttcjpaysdk.base.ui.data.CJPayPayInfo

/**
 * Values the no-password verification step reads. Every getter returns a non-null value.
 */
interface VerifyNoPwdPayParams {
    fun getPayInfo() : CJPayPayInfo

    fun getSkipNoPwdConfirm() : Boolean

    fun getNoPwdPayInfo() : CJPayNoPwdPayInfo

    fun getNoPwdPayStyle() : Int

    fun getShowNoPwdButton() : Int

    fun getTradeNo() : String

    fun isLiveCounter() : Boolean
}
