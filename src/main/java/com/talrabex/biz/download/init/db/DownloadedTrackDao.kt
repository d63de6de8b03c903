/*
 * Room DAO for downloaded_track rows: insert comes from BaseDao, and these queries find or remove
 * one row by id; findById returns null on no match.
 */
package com.talrabex.biz.download.init.db

import androidx.room.Dao
import androidx.room.Query
import com.talrabex.common.arch.db.dao.BaseDao

@Dao
abstract class DownloadedTrackDao : BaseDao<DownloadedTrackRow>() {
    @Query("SELECT * FROM downloaded_track WHERE id = :id")
    abstract fun findById(id: String): DownloadedTrackRow?

    @Query("DELETE FROM downloaded_track WHERE id = :id")
    abstract fun deleteById(id: String)
}
