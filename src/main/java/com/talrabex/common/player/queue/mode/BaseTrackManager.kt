package com.talrabex.common.player.queue.mode

import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.player.queue.mode.control.TrackManager

/**
 * The queue of one loop mode: the track list as loaded (the origin queue), the order it plays in
 * (the play queue, the origin itself unless a subclass keeps its own) and the current index in
 * the play queue. Without wrapping, the queue ends at its last track.
 */
abstract class BaseTrackManager(open val bid: String) : TrackManager {
    private var originPlayQueue: MutableList<IPlayable>? = null
    private var index = -1
    private var loadingQueue = false
    // The track that becomes current once a new list is in place; a subclass may reorder the
    // play queue after the list is set, so its index is looked up on first use.
    private var pendingCurrent: IPlayable? = null
    private var hasPending = false
    private var resolving = false

    open fun getMutablePlayQueue(): MutableList<IPlayable> =
        originPlayQueue ?: ArrayList<IPlayable>().also { originPlayQueue = it }

    fun getOriginPlayQueue(): MutableList<IPlayable>? = originPlayQueue

    /** True while a new track list is being put in place. */
    fun isLoadingQueue(): Boolean = loadingQueue

    /** Whether the queue could be rebuilt around the current track. */
    open fun isSwitchable(): Boolean = false

    /** Whether moving past either end wraps around. */
    open fun isLooping(): Boolean = false

    /** Puts a new track list in place; current (or else the first track) becomes current. */
    override fun setOriginPlayQueue(songs: List<IPlayable>, current: IPlayable?) {
        originPlayQueue = ArrayList(songs)
        pendingCurrent = current
        hasPending = true
    }

    fun setCurrentPlayable(songs: List<IPlayable>, current: IPlayable?) {
        loadingQueue = true
        try {
            setOriginPlayQueue(songs, current)
        } finally {
            loadingQueue = false
        }
    }

    private fun setIndex(value: Int) {
        hasPending = false
        index = value
    }

    override fun injectTrackList(songs: List<IPlayable>, current: IPlayable?) = setCurrentPlayable(songs, current)

    open fun clear3() {
        originPlayQueue = null
        setIndex(-1)
    }

    override fun clear() = clear3()

    override fun getCurrentIndex(): Int {
        if (hasPending && !resolving) {
            resolving = true
            try {
                val queue = getMutablePlayQueue()
                setIndex(if (queue.isEmpty()) -1 else queue.indexOf(pendingCurrent).coerceAtLeast(0))
            } finally {
                resolving = false
            }
        }
        return index
    }

    override fun getCurrentPlayable(): IPlayable? = getMutablePlayQueue().getOrNull(getCurrentIndex())

    override fun isQueueEmpty(): Boolean = getMutablePlayQueue().isEmpty()

    private fun target(offset: Int): Int? {
        val size = getMutablePlayQueue().size
        if (size == 0) return null
        val target = getCurrentIndex() + offset
        return when {
            target in 0 until size -> target
            isLooping() -> Math.floorMod(target, size)
            else -> null
        }
    }

    /** Moves to the next track; false at the end of a queue that does not wrap. */
    override fun hasNext(from: AutoPlayMode?): Boolean = moveTo(target(1))

    /** Moves to the previous track; false at the start of a queue that does not wrap. */
    override fun hasPrevious(from: AutoPlayMode?): Boolean = moveTo(target(-1))

    private fun moveTo(target: Int?): Boolean {
        setIndex(target ?: return false)
        return true
    }

    override fun getNextPlayable(): IPlayable? = target(1)?.let { getMutablePlayQueue().getOrNull(it) }

    override fun getPreviousPlayable(): IPlayable? = target(-1)?.let { getMutablePlayQueue().getOrNull(it) }

    /** Whether the queue ends within offset tracks after the current one (the loader's load-more check); moves nothing. */
    override fun moveByOffset(offset: Int): Boolean =
        getMutablePlayQueue().size - 1 - getCurrentIndex() <= offset

    override fun moveToPlayable(vid: String, index: Int?, from: AutoPlayMode?): Boolean {
        val queue = getMutablePlayQueue()
        val found = index?.takeIf { queue.getOrNull(it)?.playableId == vid }
            ?: queue.indexOfFirst { it.playableId == vid }
        if (found < 0) return false
        setIndex(found)
        return true
    }

    override fun appendTrackList(songs: List<IPlayable>): List<IPlayable> {
        val queue = getMutablePlayQueue()
        val origin = getOriginPlayQueue()
        if (origin != null && origin !== queue) origin.addAll(songs)
        queue.addAll(songs)
        if (getCurrentIndex() < 0 && queue.isNotEmpty()) setIndex(0)
        return songs
    }

    /** Puts the tracks right after the current one and returns where the first one went. */
    override fun insertTrackList(songs: List<IPlayable>): Int {
        val queue = getMutablePlayQueue()
        val ids = songs.map { it.playableId }.toSet()
        val current = getCurrentPlayable()
        removeFrom(queue, ids, current)
        getOriginPlayQueue()?.takeIf { it !== queue }?.let { removeFrom(it, ids, current) }
        setIndex(if (current == null) -1 else queue.indexOf(current))
        val position = getCurrentIndex() + 1
        queue.addAll(position, songs)
        getOriginPlayQueue()?.takeIf { it !== queue }?.let { origin ->
            origin.addAll((origin.indexOf(current) + 1).coerceAtLeast(0), songs)
        }
        if (getCurrentIndex() < 0) setIndex(0)
        return position
    }

    private fun removeFrom(list: MutableList<IPlayable>, ids: Set<String?>, keep: IPlayable?) {
        list.removeAll { it !== keep && it.playableId in ids }
    }

    override fun removePlayables(playableIds: List<String>) {
        val queue = getMutablePlayQueue()
        val current = getCurrentPlayable()
        val removedBefore = queue.take(getCurrentIndex().coerceAtLeast(0)).count { it.playableId in playableIds }
        queue.removeAll { it.playableId in playableIds }
        getOriginPlayQueue()?.takeIf { it !== queue }?.removeAll { it.playableId in playableIds }
        val before = getCurrentIndex()
        setIndex(when {
            queue.isEmpty() -> -1
            current != null && current in queue -> queue.indexOf(current)
            // The current track went: the one after it becomes current.
            else -> (before - removedBefore).coerceIn(0, queue.size - 1)
        })
    }

    override fun movePlayable(vid: String, fromIndex: Int, toIndex: Int): Boolean {
        val queue = getMutablePlayQueue()
        if (queue.getOrNull(fromIndex)?.playableId != vid || toIndex !in queue.indices) return false
        val current = getCurrentPlayable()
        queue.add(toIndex, queue.removeAt(fromIndex))
        setIndex(queue.indexOf(current))
        return true
    }

    override fun getPlayedTrackList(): List<IPlayable> = getMutablePlayQueue().take(getCurrentIndex().coerceAtLeast(0))

    override fun getUpcomingTrackList(): List<IPlayable> = getMutablePlayQueue().drop(getCurrentIndex() + 1)

    override fun getQueueTrackList(): List<IPlayable> = ArrayList(getMutablePlayQueue())

    override fun getTrackList(): List<IPlayable> = ArrayList(getOriginPlayQueue() ?: emptyList())
}
