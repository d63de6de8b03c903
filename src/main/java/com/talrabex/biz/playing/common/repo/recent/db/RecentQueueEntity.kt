/*
 * One saved play queue: its source type, the serialized source, the ordered playable ids, the
 * current item, a shuffle flag and the last update time. Equality and hashing rest on name alone,
 * matching the primary key.
 */
package com.talrabex.biz.playing.common.repo.recent.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.talrabex.common.arch.db.entity.Grouped

@Entity(tableName = "RecentQueue", indices = [Index("name")])
class RecentQueueEntity: Grouped {
    // queue type
    var type: String? = null
    // md5(type_rawId)
    @PrimaryKey
    var name: String = ""
        set(value) {
            field = value
        }
    // serialized play source
    var rawId: String? = null
    var playableIds: List<String>? = null
    var currentPlayableId: String? = null
    var shuffled = false
    var extra: String? = null
    /**
     * RecentQueueMapper fills this from server time, and RecentQueueDao.getAll sorts by it, newest
     * first.
     */
    var updateTime = 0L

    override fun equals(other: Any?): Boolean =
        other is RecentQueueEntity && other.name == name

    override fun hashCode(): Int = name.hashCode()

    /**
     * Prints the identity hash instead of name, so two equal entities can print differently.
     */
    override fun toString(): String = "{$type, ${System.identityHashCode(this)}, $updateTime}"
}
