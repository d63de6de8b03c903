/*
 * Contract for a single yes-or-no availability query that takes no arguments.
 */
package com.talrabex.biz.playing.play_page.track.right_bottom.queue

interface QueueAvailability {
    fun isAvailable(): Boolean
}
