/*
 * Room DAO for RecentPlayable rows, all looked up by queue id: it reads a queue's items, upserts
 * them in bulk and deletes them.
 */
package com.talrabex.biz.playing.common.repo.recent.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class RecentPlayableDao {

    @Query("SELECT * FROM RecentPlayable WHERE queueId = :queueId")
    abstract fun getByQueueId(queueId: String): List<RecentPlayableEntity>

    /**
     * REPLACE overwrites any row with the same (playableId, queueId) key, and the result holds one
     * row id per entity.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAndReturnIds(entities: Collection<RecentPlayableEntity>): List<Long>

    @Query("DELETE FROM RecentPlayable WHERE queueId = :queueId")
    abstract fun deleteByQueueId(queueId: String): Int
}
