/*
 * Passes one BottomSheetBehavior's slide and state events to every registered callback, in the
 * order the callbacks were added.
 */
package com.talrabex.biz.playing.more.sheet

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * 将 behavior 的 callback 分发给已注册的 callback
 */
internal class CallbackDispatcher :
    BottomSheetBehavior.BottomSheetCallback(), SheetCallbacks {

    private val callbacks = ArrayList<BottomSheetBehavior.BottomSheetCallback>()

    override fun addCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        // Adding the same callback again is ignored, so each callback gets each event only once.
        if (callback !in callbacks) {
            callbacks.add(callback)
        }
    }

    /**
     * Removing a callback that was never added leaves the list unchanged.
     */
    override fun removeCallback(callback: BottomSheetBehavior.BottomSheetCallback) {
        callbacks.remove(callback)
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        callbacks.forEach { it.onSlide(bottomSheet, slideOffset) }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        callbacks.forEach { it.onStateChanged(bottomSheet, newState) }
    }
}
