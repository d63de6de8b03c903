// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a group of agreements shown behind one
// title on the real-name page.
package com.android.ttcjpaysdk.base.auth.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class TTCJPayMultiAgreement : CJPayObject {
    var one_display_desc: String = ""
    var content_list: ArrayList<TTCJPayDisplayContent> = ArrayList()
}
