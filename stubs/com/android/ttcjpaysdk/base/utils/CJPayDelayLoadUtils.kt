// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): runs a page's deferred work after its first frame.
package com.android.ttcjpaysdk.base.utils

import androidx.fragment.app.Fragment

object CJPayDelayLoadUtils {
    fun runAfterFirstFrame(fragment: Fragment, action: Runnable) {
        fragment.view?.post { if (fragment.isAdded) action.run() }
    }
}
