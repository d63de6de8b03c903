// Stand-in for the CJPay SDK's real-name service (a billing service, not rebuilt): what its caller set for the
// real-name pages; no caller opens them in this build, so there is none.
package com.android.ttcjpaysdk.base.auth

import com.android.ttcjpaysdk.base.CJPayHostInfo

object CJPayRealNameAuthService {
    @JvmStatic
    fun getExtParams(): List<Pair<String, String>>? = null

    @JvmStatic
    fun getHostInfo(): CJPayHostInfo? = null
}
