/*
 * Singleton function object, used as a lazy initializer; each invoke() builds a new
 * RecentPlayableMapper instead of reusing one.
 */
package com.talrabex.biz.playing.common.repo.recent

import com.talrabex.biz.playing.common.repo.recent.db.RecentPlayableMapper

class PlayableDaoProvider private constructor(

) : () -> RecentPlayableMapper {
    companion object {
        @JvmField
        val INSTANCE = PlayableDaoProvider()
    }

    override fun invoke(): RecentPlayableMapper {
        return RecentPlayableMapper()
    }
}
