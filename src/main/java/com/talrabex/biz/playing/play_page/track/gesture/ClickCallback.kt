/*
 * Receives delayed single taps with their target, or immediate repeat taps.
 */
package com.talrabex.biz.playing.play_page.track.gesture

import android.view.MotionEvent

interface ClickCallback {
    fun onItemClick(event: MotionEvent, clickItem: ClickItem)
    fun onUpEvent(event: MotionEvent)
}
