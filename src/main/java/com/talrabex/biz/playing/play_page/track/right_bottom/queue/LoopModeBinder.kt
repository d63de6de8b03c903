/*
 * Contract for anything that can redraw itself from a QueueLoopState.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.queue

interface LoopModeBinder {
    fun bindLoopMode(state: QueueLoopState)
}
