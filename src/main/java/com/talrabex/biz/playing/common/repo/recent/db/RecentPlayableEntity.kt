/*
 * One row of the RecentPlayable table: a playable within one queue, with a type tag and its JSON
 * in extra. The composite key (playableId, queueId) lets the same playable appear once in each
 * queue.
 */
package com.talrabex.biz.playing.common.repo.recent.db

import androidx.room.Entity
import androidx.room.Index
import com.talrabex.common.arch.db.entity.Grouped

@Entity(
    tableName = "RecentPlayable",
    primaryKeys = ["playableId", "queueId"],
    indices = [Index("playableId", "playableType"), Index("queueId")]
)
class RecentPlayableEntity : Grouped {
    var playableId: String = ""
        set(value) {
            field = value
        }

    var queueId: String = ""
        set(value) {
            field = value
        }

    var playableType: String? = null

    var extra: String? = null

    /**
     * The hash is the sum of the three field hashes, with a null playableType counting as 0, so it
     * covers the same fields that equals compares.
     */
    override fun hashCode(): Int {
        return playableId.hashCode().plus(queueId.hashCode()).plus(playableType?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        return if (other != null && other is RecentPlayableEntity) {
            playableId == other.playableId && queueId == other.queueId && playableType == other.playableType
        } else {
            false
        }
    }
}
