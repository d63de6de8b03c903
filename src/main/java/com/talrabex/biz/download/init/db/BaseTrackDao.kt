package com.talrabex.biz.download.init.db

/**
 * The DAO of table "downloaded_track" (TrackRow rows); Room's BaseTrackDao_Impl implements it.
 */
abstract class BaseTrackDao {
    abstract fun insert(entity: TrackRow): Long

    abstract fun delete(entity: TrackRow): Int

    abstract fun update(entity: TrackRow): Int

    abstract fun updateAll(entityList: List<@JvmWildcard TrackRow>): Int

    abstract fun deleteById(id: String)

    abstract fun getById(id: String): TrackRow?
}
