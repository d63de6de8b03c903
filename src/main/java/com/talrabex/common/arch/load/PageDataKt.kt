/*
 * Builds, joins and converts pages and their sources.
 */
package com.talrabex.common.arch.load

import com.talrabex.common.player.queue.load.queue_loader.PlayerDataSource

inline fun <T> List<T>.toPageData(
        total: Int? = null,
        hasMore: Boolean = false,
        cursor: String? = null,
        dataSource: DataSource = DataSource.SERVER
) = PageData(this, total, hasMore, cursor, dataSource)

/**
 * The old entries are copied and the new ones appended; total and dataSource stay from the first
 * page, while hasMore and cursor come from the newest. A null receiver yields newPageData as is.
 */
inline fun <T> PageData<T>?.merge(newPageData: PageData<T>): PageData<T> =
    if (this == null) newPageData else PageData(ArrayList(this.data).apply{
        addAll(newPageData.data)
    }, this.total, newPageData.hasMore, newPageData.cursor, this.dataSource)


inline fun DataSource.toPlayerDataSource():PlayerDataSource {
    return when(this) {
        DataSource.CACHE -> PlayerDataSource.DISK
        DataSource.SERVER -> PlayerDataSource.SERVER
    }
}
