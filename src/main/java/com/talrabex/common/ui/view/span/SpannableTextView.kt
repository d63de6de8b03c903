/*
 * Hit-tests touches against ClickableSpans in the text. ACTION_DOWN records the time and the span
 * under the finger, and consumes the event only when a span is found. ACTION_UP within 300 ms
 * calls that span's onClick. downTime and pressedSpan carry state from the DOWN to the following
 * UP.
 */
package com.talrabex.common.ui.view.span

import android.content.Context
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView

class SpannableTextView : AppCompatTextView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var downTime: Long = 0
    private var pressedSpan: ClickableSpan? = null

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downTime = System.currentTimeMillis()
                pressedSpan = findClickableSpan(event)
                // By Android touch dispatch, returning false here means this view normally
                // receives no later events of that gesture.
                return pressedSpan != null
            }
            MotionEvent.ACTION_UP -> {
                // Only a short press counts as a click
                if (System.currentTimeMillis() - downTime > 300) {
                    return false
                }
                val span = pressedSpan ?: return performClick()
                span.onClick(this)
                return true
            }
            else -> return false
        }
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    private fun findClickableSpan(event: MotionEvent): ClickableSpan? {
        // Converts view coordinates to layout coordinates: a touch at x 50 with totalPaddingLeft
        // 16 and scrollX 0 maps to 34.
        var x = event.x.toInt()
        var y = event.y.toInt()
        x -= totalPaddingLeft
        y -= totalPaddingTop
        x += scrollX
        y += scrollY
        // Without a layout there is no offset and so no span.
        val target = layout?.run {
            getOffsetForHorizontal(
                getLineForVertical(y),
                x.toFloat()
            )
        } ?: return null
        // Only a SpannedString is searched, so other text types yield null; of the spans covering
        // the offset, the first returned is used.
        val span = (text as? SpannedString)
            ?.getSpans(target, target, ClickableSpan::class.java)
            ?.firstOrNull()
        return span
    }
}
