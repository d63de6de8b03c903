/*
 * Supplies the optional top-right button info used in password payment verification.
 */
package com.android.ttcjpaysdk.thirdparty.verify.params

import com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo

interface VerifyPwdPayParams {
    fun getTopRightBtnInfo() : CJPayTopRightBtnInfo?
}
