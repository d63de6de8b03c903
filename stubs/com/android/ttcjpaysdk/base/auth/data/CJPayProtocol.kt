// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): one agreement of the real-name pages (no cashier answers here, so none is listed).
package com.android.ttcjpaysdk.base.auth.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class CJPayProtocol : CJPayObject {
    @JvmField
    var group = ""

    @JvmField
    var name = ""

    @JvmField
    var template_url = ""
}
