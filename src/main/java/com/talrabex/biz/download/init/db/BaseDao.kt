package com.talrabex.biz.download.init.db

/**
 * The DAO of table "downloaded" (DownloadedEntity rows, the completed downloads); Room's
 * DownloadedDao implements it.
 */
abstract class BaseDao {
    abstract fun insert(entity: DownloadedEntity): Long

    abstract fun delete(entity: DownloadedEntity): Int

    abstract fun update(entity: DownloadedEntity): Int

    abstract fun updateAll(entityList: List<@JvmWildcard DownloadedEntity>): Int

    abstract fun getAll(): List<DownloadedEntity>

    abstract fun getById(id: String): DownloadedEntity?
}
