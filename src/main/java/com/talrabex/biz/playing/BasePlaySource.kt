/*
 * Extends PlaySource with an event context and a cached queue status, and passes every other
 * constructor argument to PlaySource unchanged. Subclasses must say whether they come from the
 * recommended queue. They may also change the play page title, which defaults to the source name.
 */
package com.talrabex.biz.playing

import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.tea.EventContext
import kotlin.jvm.Transient

abstract class BasePlaySource(
        type: String,
        rawId: String,
        name: String,
        playableQueue: PlayableQueue? = null,
        defaultPosition: Int? = null,
        recommendQueueSceneType: String? = null,
        loopingStartIndex: Int? = null,
        loopMode: QueueLoopMode? = null,
        val eventContext: EventContext? = null,
        @Transient
        val cachedQueueStatus: CachedQueueStatus
) : PlaySource(type, rawId, name, playableQueue, defaultPosition, recommendQueueSceneType, loopingStartIndex, loopMode) {
    /**
     * 播放页标题，默认为来源名称
     */
    open fun getPlayPageTitle(): String = name

    /**
     * 是否来自推荐歌曲队列
     */
    abstract fun isRecommendQueue(): Boolean
}
