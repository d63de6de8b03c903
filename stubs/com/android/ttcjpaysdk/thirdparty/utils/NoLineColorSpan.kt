// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a clickable text range in the link colour,
// not underlined.
package com.android.ttcjpaysdk.thirdparty.utils

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

open class NoLineColorSpan : ClickableSpan() {
    open fun doClick(widget: View) {
    }

    override fun onClick(widget: View) = doClick(widget)

    override fun updateDrawState(ds: TextPaint) {
        ds.color = ds.linkColor
        ds.isUnderlineText = false
    }
}
