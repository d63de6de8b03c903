/*
 * Holds one page of a list load: its entries, an optional total, whether more pages follow, a
 * cursor and the page's source. Equality and hashing cover all five fields, so the same entries
 * from server and from cache count as different pages.
 */
package com.talrabex.common.arch.load

class PageData<T>(
        val data: List<T>,
        val total: Int?,
        val hasMore: Boolean,
        val cursor: String?,
        val dataSource: DataSource
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageData<*>) return false

        if (data != other.data) return false
        if (total != other.total) return false
        if (hasMore != other.hasMore) return false
        if (cursor != other.cursor) return false
        if (dataSource != other.dataSource) return false

        return true
    }

    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + (total?.hashCode() ?: 0)
        result = 31 * result + (if (hasMore) 1 else 0)
        result = 31 * result + (cursor?.hashCode() ?: 0)
        result = 31 * result + dataSource.hashCode()
        return result
    }

    override fun toString(): String {
        return "PageData(data=$data, total=$total, hasMore=$hasMore, cursor=$cursor, dataSource=$dataSource)"
    }

    /**
     * The page's entries; the name callers read data under.
     */
    val items: List<T>
        get() = data

    /**
     * Null when the page has no entries.
     */
    fun lastItem():T? = data.lastOrNull()
}
