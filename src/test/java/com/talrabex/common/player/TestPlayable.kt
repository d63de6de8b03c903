package com.talrabex.common.player

import com.talrabex.common.player.queue.api.IPlayable

class TestPlayable(private val id: String) : IPlayable {
    override val playDuration = 1000
    override var requestId: String? = null
    override var requestType: String? = null
    override lateinit var playSource: PlaySource
    override fun canPlay() = true
    override fun getPlayableId() = id
    override fun copy(): IPlayable = TestPlayable(id)
    override fun getDebug() = false
    override fun needReportPlayEvent() = false
    override fun getVideoId() = id
    override fun setCurrentPlayableIndex(curIndex: Int?) {}
    override fun canAddToPlayQueue() = true
    override fun getNotificationCoverUrl(): String? = null
    override fun shouldRemoveNotification() = false
    override fun toString() = id
}
