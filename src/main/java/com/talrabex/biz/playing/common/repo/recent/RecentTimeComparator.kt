package com.talrabex.biz.playing.common.repo.recent

import com.talrabex.biz.playing.common.repo.recent.db.RecentQueueEntity
import kotlin.comparisons.compareValues

/**
 * Newest queue first.
 */
class RecentTimeComparator : Comparator<RecentQueueEntity> {
    /**
     * Passing o2 before o1 reverses the natural order: update times 200 and 100 give a negative
     * result, so the entity with 200 sorts first.
     */
    override fun compare(o1: RecentQueueEntity, o2: RecentQueueEntity): Int {
        return compareValues(o2.updateTime, o1.updateTime)
    }
}
