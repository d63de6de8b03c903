/*
 * Receives the MotionEvent of a double tap; DoubleClickHeart implements it.
 */
package com.talrabex.biz.playing.play_page.track.double_click

import android.view.MotionEvent

interface DoubleClickListener {
    fun onDoubleClick(event: MotionEvent)
}
