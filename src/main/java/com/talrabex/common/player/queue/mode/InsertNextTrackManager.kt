package com.talrabex.common.player.queue.mode

/**
 * Linear: the queue plays once through in list order and ends at its last track.
 */
class InsertNextTrackManager(bid: String) : BaseTrackManager(bid)
