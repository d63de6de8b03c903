/*
 * Starts from an existing PlaySource and copies its fields into its own state. Callers can replace
 * the loaded queue and the start point through chainable setters, and a subclass's build turns
 * that state into a PlaySource.
 */
package com.talrabex.common.player

import com.talrabex.common.player.queue.load.queue_loader.PlayableQueue
import com.talrabex.common.player.queue.mode.QueueLoopMode

/**
 * rawId and name are fixed at construction; the other fields are private vars that start as the
 * source's values.
 */
abstract class PlaySourceBuilder(playSource: PlaySource) {

    private var type: String = playSource.type

    val rawId: String = playSource.rawId

    val name: String = playSource.name

    private var loadedQueue: PlayableQueue? = playSource.loadedQueue

    private var startTimeMs: Int? = playSource.startTimeMs

    private var startPlayableId: String? = playSource.startPlayableId

    private var startPlayablePositionInQueue: Int? = playSource.startPlayablePositionInQueue

    private var queueLoopMode: QueueLoopMode? = playSource.queueLoopMode

    abstract fun build(): PlaySource

    fun getLoadedQueue() = loadedQueue

    fun getStartPlayableId() = startPlayableId

    /**
     * Each setter overwrites its field, null included, and returns this so that calls can chain;
     * the return type is the base class.
     */
    fun setLoadedQueue(queue: PlayableQueue?): PlaySourceBuilder {
        loadedQueue = queue
        return this
    }

    fun setStartPlayableId(id: String?): PlaySourceBuilder {
        startPlayableId = id
        return this
    }

    fun setStartPlayablePositionInQueue(position: Int?): PlaySourceBuilder {
        startPlayablePositionInQueue = position
        return this
    }

}
