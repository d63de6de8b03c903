/*
 * Singleton function object; each invoke() constructs a new RecentQueueMapper, which the
 * repository's lazy property calls only once.
 */
package com.talrabex.biz.playing.common.repo.recent

import com.talrabex.biz.playing.common.repo.recent.db.RecentQueueMapper

class QueueDaoProvider private constructor(
) : () -> RecentQueueMapper {

    companion object {
        @JvmField
        val INSTANCE = QueueDaoProvider()
    }

    override fun invoke(): RecentQueueMapper {
        return RecentQueueMapper()
    }
}
