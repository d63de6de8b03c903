/*
 * Entry point for raw tap events and the target they hit.
 */
package com.talrabex.biz.playing.play_page.track.gesture

import android.view.MotionEvent

/**
 * 监听单击事件
 */
interface ClickListener {
    fun onClick(event: MotionEvent, clickItem: ClickItem)
}
