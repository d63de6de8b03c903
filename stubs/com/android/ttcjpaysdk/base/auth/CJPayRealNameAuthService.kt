// Stand-in for the CJPay SDK's real-name service (a billing service, not rebuilt): what its caller set for the
// real-name pages; no caller opens them in this build, so there is none.
package com.android.ttcjpaysdk.base.auth

import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback

object CJPayRealNameAuthService {
    /** Told the end of the real-name pages; the pages drop it when they close. */
    @JvmStatic
    var realNameAuthCallback: TTCJPayRealNameAuthCallback? = null

    @get:JvmName("extParamsHeld")
    @set:JvmName("setExtParamsHeld")
    var extParams: List<Pair<String, String>>? = null

    @JvmStatic
    fun getExtParams(): List<Pair<String, String>>? = extParams

    @JvmStatic
    fun getHostInfo(): CJPayHostInfo? = null
}
