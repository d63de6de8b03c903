// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the real-name page's list of a group's
// agreements, which slides up over the page; a row opens its page through the H5 service
// (none is registered here).
package com.android.ttcjpaysdk.base.auth.wrapper

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.auth.data.TTCJPayMultiAgreement
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils

class CJPayAgreementListWrapper(val rootView: LinearLayout) {
    fun showWithAnim(agreement: TTCJPayMultiAgreement, height: Int) {
        clearCache()
        for (content in agreement.content_list) {
            val row = TextView(rootView.context)
            row.text = content.display_desc
            row.setPadding(48, 32, 48, 32)
            row.setOnClickListener {
                CJPayServiceManager.getInstance().getIService(ICJPayH5Service::class.java)
                    ?.startH5(H5ParamBuilder().setContext(rootView.context).setUrl(content.display_url).setTitle(content.display_desc))
            }
            rootView.addView(row)
        }
        if (height > 0) rootView.layoutParams?.height = height
        CJPayBasicUtils.upAndDownAnimation(rootView, true, rootView.context, null)
    }

    fun clearCache() {
        rootView.removeAllViews()
        rootView.visibility = View.GONE
    }
}
