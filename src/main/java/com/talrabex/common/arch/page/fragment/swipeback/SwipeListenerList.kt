/*
 * Fans each OnSwipeBackListener callback out to every registered listener, in the order they were
 * added. addListener skips a listener already in the list, and no method removes one.
 */
package com.talrabex.common.arch.page.fragment.swipeback

import com.talrabex.common.arch.widget.swipe.SwipeBackLayout

class SwipeListenerList : SwipeBackLayout.OnSwipeBackListener {

    private val listeners = ArrayList<SwipeBackLayout.OnSwipeBackListener>()

    override fun onSwipe(offset: Float, progress: Float) {
        listeners.forEach {
            it.onSwipe(offset, progress)
        }
    }

    override fun onStateChanged(state: Int) {
        listeners.forEach {
            it.onStateChanged(state)
        }
    }

    fun addListener(listener: SwipeBackLayout.OnSwipeBackListener) {
        if (!listeners.contains(listener))
            listeners.add(listener)
    }
}
