/*
 * Contract for storing, finding and deleting Downloadable items in one table, keyed by a table id.
 */
package com.talrabex.biz.download.init.db

import com.talrabex.common.download.Downloadable

interface DownloadableDataSource {

    fun getTableName(): String

    fun insert(downloadable: Downloadable)

    fun delete(id: String)

    fun find(tableId: String): Downloadable?
}
