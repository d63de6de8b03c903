/*
 * Infers the soft keyboard from each global layout by treating the part of the root view below the
 * visible display frame as covered. The listener fires only when that height changes:
 * onKeyboardHeightChanged for a positive value, onKeyboardHidden for zero. register hooks the
 * layout listener on the view's tree now, re-hooks it on every attach and drops it on detach.
 */
package com.talrabex.common.ui.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver

/**
 * Watches a view's window for the soft keyboard: the height it covers, or that it closed. A gap
 * under a quarter of the window's height counts as no keyboard.
 */
class KeyboardHelper(private val view: View, context: Context?) {
    interface Listener {
        fun onKeyboardHeightChanged(height: Int)
        fun onKeyboardHidden()
    }

    private var listener: Listener? = null
    private var lastHeight = 0

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visible = Rect()
        view.getWindowVisibleDisplayFrame(visible)
        val total = view.rootView.height
        val covered = total - visible.bottom
        // With a 2000 px root view, the threshold is 500, so a gap of 400 counts as 0 and a gap of
        // 800 is reported as 800.
        val height = if (covered > total / 4) covered else 0
        if (height != lastHeight) {
            lastHeight = height
            if (height > 0) listener?.onKeyboardHeightChanged(height) else listener?.onKeyboardHidden()
        }
    }

    private val attachListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            // Removing first keeps a repeated attach, or an attach right after register, from
            // adding the listener twice.
            v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
            v.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        }

        override fun onViewDetachedFromWindow(v: View) {
            v.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }

    fun register(listener: Listener) {
        this.listener = listener
        // Remove-then-add lets register be called again without stacking listeners; a later call
        // only swaps the listener.
        view.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        view.removeOnAttachStateChangeListener(attachListener)
        view.addOnAttachStateChangeListener(attachListener)
    }
}
