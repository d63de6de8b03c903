/*
 * Handles shuffle-loop play by shuffling tracks whenever they enter the play-ahead queue.
 * setOriginPlayQueue stores the list through the base class, then appends to getQueueFromCurrent()
 * a shuffled copy with the current track first. queueService, which does nothing while loading,
 * appends a fresh reshuffle of the whole origin queue. appendTrackList shuffles the new tracks
 * before the base class adds them.
 */
package com.talrabex.common.player.queue.mode

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.player.queue.api.IPlayable

import java.util.Collections

/**
 * 处理乱序循环播放
 */
class ShuffleLoopStrategy(bid : String) : BaseInfiniteTrackManager(bid) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun queueService() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18680).isSupported) {
            return
        }
        // Skips while a load is in progress or when there is no origin queue, so an empty origin
        // never appends anything.
        if (isLoadingQueue()) return
        val originPlayQueue = getOriginPlayQueue()
        if (originPlayQueue.isNullOrEmpty()) return
        // 循环模式每次打乱所有数据再给queueService
        // 打乱原队列
        getOriginPlayQueue()?.let {
            val copy = ArrayList<IPlayable>()
            copy.addAll(it)
            Collections.shuffle(copy)
            // 找到当前要播的track
            val currentIfInList = getQueueFromCurrent().getOrNull(getCurrentIndex())
            // 将proactive insert打乱，但不打乱当前要播的track
            if (copy.size > 1) {
                copy.remove(currentIfInList)
            }
            getQueueFromCurrent().addAll(copy)
        }
    }

    override fun appendTrackList(playableList: List<IPlayable>): List<IPlayable> {
        val result = PatchProxy.proxy(arrayOf<Any?>(playableList), this, changeQuickRedirect, false, 18681)
        if (result.isSupported) {
            return result.result as List<IPlayable>
        }
        val localPlayableList = ArrayList<IPlayable>()
        localPlayableList.addAll(playableList)
        // Shuffles a copy, so the caller's list keeps its order.
        Collections.shuffle(localPlayableList)
        return super.appendTrackList(localPlayableList)
    }

    override fun setOriginPlayQueue(trackList: List<IPlayable>, currentIfInList: IPlayable?) {
        if (PatchProxy.proxy(arrayOf<Any?>(trackList, currentIfInList), this, changeQuickRedirect, false, 18682).isSupported) {
            return
        }
        super.setOriginPlayQueue(trackList, currentIfInList)
        // 打乱原队列
        val copy = ArrayList<IPlayable>()
        copy.addAll(trackList)
        // 将proactive insert打乱，但不打乱当前要播的track
        copy.remove(currentIfInList)
        Collections.shuffle(copy)

        val arrayList = ArrayList<IPlayable>()

        if (currentIfInList != null) {
            arrayList.add(currentIfInList)
        }
        arrayList.addAll(copy)
        getQueueFromCurrent().addAll(arrayList)
    }
}
