package com.talrabex.biz.download.init.db

import com.talrabex.common.arch.db.entity.Grouped

/**
 * The DAO of table "downloadable" (the downloads not yet complete); Room's DownloadableDaoImpl
 * implements it.
 */
abstract class DownloadableBaseDao {
    abstract fun insertEntity(entity: Grouped): Long

    abstract fun updateEntity(entity: Grouped): Int

    abstract fun deleteDownloadable(downloadable: DownloadableEntity): Int

    abstract fun updateDownloadables(downloadable: List<DownloadableEntity>): Int

    abstract fun getAllDownloadables(): List<DownloadableEntity>

    abstract fun getDownloadable(downloadId: String): DownloadableEntity?
}
