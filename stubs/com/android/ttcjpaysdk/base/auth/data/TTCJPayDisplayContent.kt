// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a text of the real-name page with its
// link or icon.
package com.android.ttcjpaysdk.base.auth.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class TTCJPayDisplayContent : CJPayObject {
    var display_desc: String = ""
    var display_url: String = ""
}
