// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the debounced click of any view.
package com.android.ttcjpaysdk.base.ui.dialog

import android.view.View
import com.android.ttcjpaysdk.base.framework.listener.CJPayDebouncingOnClickListener

fun <T : View> T.setDebouncingOnClickListener(action: (T) -> Unit) {
    setOnClickListener(object : CJPayDebouncingOnClickListener() {
        @Suppress("UNCHECKED_CAST")
        override fun doClick(v: View?) {
            action(v as T)
        }
    })
}
