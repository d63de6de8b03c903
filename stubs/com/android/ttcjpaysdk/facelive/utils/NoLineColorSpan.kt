// Stand-in for the CJPay SDK (a billing service, not rebuilt): a clickable text range in a colour, not underlined.
package com.android.ttcjpaysdk.facelive.utils

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

abstract class NoLineColorSpan : ClickableSpan() {
    abstract fun doClick(widget: View)

    abstract fun getTextColor(): String

    override fun onClick(widget: View) = doClick(widget)

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor(getTextColor())
        ds.isUnderlineText = false
    }
}
