// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): a text range in a colour, drawn fake-bold.
package com.android.ttcjpaysdk.base.ui.widget

import android.text.TextPaint
import android.text.style.CharacterStyle

class FakeBoldColorSpan(private val textColor: Int) : CharacterStyle() {
    override fun updateDrawState(tp: TextPaint) {
        tp.color = textColor
        tp.isFakeBoldText = true
    }
}
