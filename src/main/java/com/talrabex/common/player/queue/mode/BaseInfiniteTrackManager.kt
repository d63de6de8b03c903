/*
 * Holds a private list of playables on top of the base track manager, and asks subclasses through
 * queueService to extend it when the current index reaches its last entry. Setting a new origin
 * queue empties that list. isSwitchable logs and returns false when the current playable or the
 * origin queue is missing; otherwise it restarts playback from the origin queue at the current
 * playable.
 */
package com.talrabex.common.player.queue.mode

import com.talrabex.common.logger.LazyLogger
import com.talrabex.common.player.queue.api.IPlayable
import com.ss.android.agilelogger.ALog

abstract class BaseInfiniteTrackManager(override val bid: String) : BaseTrackManager(bid) {

    private val queue: ArrayList<IPlayable> = ArrayList()

    override fun getMutablePlayQueue(): MutableList<IPlayable> {
        /**
         * 尽量多数据
         */
        if (queue.size - 1 == getCurrentIndex()) {
            queueService()
        }
        return queue
    }

    abstract fun queueService()

    override fun isSwitchable(): Boolean {
        val currentTrack = getCurrentPlayable()
        if (currentTrack == null) {
            val error =
                IllegalStateException("currentTrack is null")
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.buildTag(TAG), "resetNextPlayQueue failed", error)
            }
            return false
        }

        val originQueue = getOriginPlayQueue()
        return if (originQueue == null) {
            val error =
                IllegalStateException("originQueue is null")
            if (LazyLogger.getLogLevel() <= LazyLogger.LogLevel.ERROR) {
                if (!LazyLogger.isInitialized()) {
                    LazyLogger.initialize()
                }
                ALog.e(LazyLogger.buildTag(TAG), "resetNextPlayQueue is null", error)
            }
            false
        } else {
            // Reading the list through getMutablePlayQueue can call queueService first if the
            // current index is at the last entry, before the clear runs.
            getMutablePlayQueue().clear()
            setCurrentPlayable(originQueue, currentTrack)
            true
        }
    }

    override fun clear3() {
        getOriginPlayQueue()?.clear()
        super.clear3()
    }

    override fun setOriginPlayQueue(trackList: List<IPlayable>, originPlayable: IPlayable?) {
        super.setOriginPlayQueue(trackList, originPlayable)
        queue.clear()
    }


    /**
     * Returns the same list instance, not a copy, so changes made by callers change the queue
     * itself.
     */
    fun getQueueFromCurrent(): ArrayList<IPlayable> {
        return queue
    }

    companion object {
        private const val TAG = "BaseInfiniteTrackManager"
    }
}
