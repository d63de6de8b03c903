package com.talrabex.common.player.queue.mode

/**
 * List loop: after the last track the queue starts over, and before the first comes the last.
 */
class PlayNextTrackManager(bid: String) : BaseTrackManager(bid) {
    override fun isLooping(): Boolean = true
}
