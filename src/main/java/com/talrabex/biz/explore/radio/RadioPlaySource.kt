/*
 * Describes a radio station as a play source: it passes the radio's id and name to BasePlaySource,
 * using empty strings when the radio is null. It marks the queue as server-recommended and does
 * not allow local shuffle.
 */
package com.talrabex.biz.explore.radio

import com.talrabex.biz.playing.BasePlaySource
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.common.arch.db.entity.Radio
import com.talrabex.common.tea.EventContext

class RadioPlaySource(
        val radio: Radio?,
        eventContext: EventContext?,
        cachedQueueStatus: CachedQueueStatus = CachedQueueStatus.DISABLE_CACHED_QUEUE)
    : BasePlaySource(
            "radio",
            radio?.id ?: "",
            radio?.radioName ?: "",
            null,
            null,
            null,
            null,
            null,
            eventContext,
            cachedQueueStatus) {

    override fun getPlaySourceBuilder(): RadioPlaySourceBuilder {
        return RadioPlaySourceBuilder(this)
    }

    /**
     * The title is the source name followed by the suffix 电台.
     */
    override fun getPlayPageTitle(): String {
        return name + "电台"
    }

    override fun isRecommendQueue(): Boolean = true

    override fun canLocalShuffle(): Boolean = false
}
