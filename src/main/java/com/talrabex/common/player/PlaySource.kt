/*
 * Describes a playlist source identified by its type and rawId. It carries optional start hints
 * (time, playable id, position in queue), a loop mode and an already loaded queue. Equality and
 * hashing use only type and rawId, so sources that differ in name or start hints compare equal.
 * Subclasses supply a builder and say whether local shuffle is allowed.
 */
package com.talrabex.common.player

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.mode.QueueLoopMode

/**
 * 代表一个播放列表。
 * @param rawId 本次列表加载的数据 id
 * @param type 列表类型，同时决定了播放队列的类型
 * @param name 列表名称
 */
abstract class PlaySource(
        val type: String,
        val rawId: String,
        val name: String,
        @Transient val loadedQueue: PlayableQueue? = null,
        val startTimeMs: Int? = null,
        val startPlayableId: String? = null,
        val startPlayablePositionInQueue: Int? = null,
        val queueLoopMode: QueueLoopMode? = null
) {
    /**
     * Defaults to type, and subclasses may override it. equals and hashCode still compare type,
     * not queueType.
     */
    open val queueType: String
        get() = type

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18071)
        if (result.isSupported) {
            return result.result as String
        }

        return "rawId:$rawId, type:$type, name:$name"
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 18070)
        if (result.isSupported) {
            return result.result as Boolean
        }

        if (this === other) return true
        if (other !is PlaySource) return false

        // Example: two sources of type "album" with rawId "42" are equal even with different names
        // or start positions.
        if (type != other.type) return false
        if (rawId != other.rawId) return false
        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18069)
        if (result.isSupported) {
            return result.result as Int
        }

        // Uses the same two fields as equals, so equal sources always produce equal hashes.
        var hash = type.hashCode()
        hash = 31 * hash + rawId.hashCode()
        return hash
    }

    abstract fun getPlaySourceBuilder(): PlaySourceBuilder

    abstract fun canLocalShuffle(): Boolean

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
