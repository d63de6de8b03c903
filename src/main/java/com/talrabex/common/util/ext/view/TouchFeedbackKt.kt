package com.talrabex.common.util.ext.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

private const val PRESSED_ALPHA = 0.5f

/**
 * Dims the view while a finger is down on it; the touch still goes on to the click listener.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setupTouchFeedback() {
    setOnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> view.alpha = PRESSED_ALPHA
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> view.alpha = 1f
        }
        false
    }
}
