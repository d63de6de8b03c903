/*
 * A minimal IPlayable for player tests: its playable id, video id and toString are all the id it
 * is given. It reports a duration of 1000 and can always join the queue. copy makes a fresh
 * instance with the same id but none of the request ids, play source or index set on this one.
 */
package com.talrabex.common.player

import com.talrabex.common.player.queue.api.IPlayable

class TestPlayable(private val id: String) : IPlayable {
    override val playDuration = 1000
    override var requestId: String? = null
    override var requestType: String? = null
    /**
     * lateinit, so reading playSource before setPlaySource throws.
     */
    private lateinit var source: PlaySource
    override val playSource: PlaySource get() = source
    override fun setPlaySource(playSource: PlaySource) {
        source = playSource
    }
    override val playableId = id
    override val videoId = id
    override var debug = false
    override var currentPlayableIndex: Int? = null
    override val notificationCoverUrl: String? = null
    override fun copy(): IPlayable = TestPlayable(id)
    override fun needReportPlayEvent() = false
    override fun canAddToPlayQueue() = true
    override fun shouldRemoveNotification() = false
    override fun toString() = id
}
