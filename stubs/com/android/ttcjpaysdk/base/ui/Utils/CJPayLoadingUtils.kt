// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the full-page loading over a host page.
package com.android.ttcjpaysdk.base.ui.Utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

object CJPayLoadingUtils {
    private const val TAG = "cj_pay_full_page_loading"

    @JvmStatic
    fun showFullPageHostLoading(activity: Activity?) {
        val content = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        if (content.findViewWithTag<View>(TAG) != null) return
        content.addView(FrameLayout(activity).apply {
            tag = TAG
            isClickable = true
            addView(ProgressBar(activity), FrameLayout.LayoutParams(-2, -2, android.view.Gravity.CENTER))
        })
    }

    @JvmStatic
    fun dismissFullPageHostLoading(activity: Activity?) {
        val content = activity?.findViewById<ViewGroup>(android.R.id.content) ?: return
        content.findViewWithTag<View>(TAG)?.let { content.removeView(it) }
    }
}
