/*
 * Room DAO for RecentQueue rows, each addressed by its name column, which holds the queue id.
 */
package com.talrabex.biz.playing.common.repo.recent.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
abstract class RecentQueueDao {

    /**
     * Returns the newest queue first, ordered by updateTime.
     */
    @Query("SELECT * FROM RecentQueue ORDER BY updateTime DESC")
    abstract fun getAll(): List<RecentQueueEntity>

    @Query("SELECT * FROM RecentQueue WHERE name = :queueId")
    abstract fun getByQueueId(queueId: String): RecentQueueEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: RecentQueueEntity): Long

    @Query("DELETE FROM RecentQueue WHERE name = :queueId")
    abstract fun deleteByQueueId(queueId: String): Int

    /**
     * Changes only the current playable pointer and leaves updateTime and the other columns as
     * they are. If no row has that queue id, nothing is written.
     */
    @Query("UPDATE RecentQueue SET currentPlayableId = :currentPlayableId WHERE name = :queueId")
    abstract fun updateCurrentPlayableId(queueId: String, currentPlayableId: String)
}
