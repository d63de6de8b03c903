/*
 * Turns a PlayQueueData into one QueueHolderData. Rows after the current index that can show in
 * the dialog become TrackItems, each keeping its index in the real queue. A LoadHintItem follows
 * them when looping, and the load state depends on whether any row is left. Observable.just emits
 * the result once.
 */
package com.talrabex.biz.playing.queue.queue.transform

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.playing.canShowInQueueDialog
import com.talrabex.biz.playing.getCoverUrl
import com.talrabex.biz.playing.getQueueSubTitle
import com.talrabex.biz.playing.getTitle
import com.talrabex.biz.playing.queue.queue.data.BaseQueueItem
import com.talrabex.biz.playing.queue.queue.data.LoadHintItem
import com.talrabex.biz.playing.queue.queue.data.PlayQueueData
import com.talrabex.biz.playing.queue.queue.data.QueueHolderData
import com.talrabex.biz.playing.queue.queue.data.QueueViewType
import com.talrabex.biz.playing.queue.queue.data.TrackItem
import com.talrabex.common.arch.error.createSimpleError
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.ui.e2v.EntityConverter

import io.reactivex.Observable

/**
 * description : 加载用户队列
 */
class QueueDataLoader : EntityConverter<PlayQueueData, QueueHolderData>() {

    override fun convert(entity: PlayQueueData): Observable<QueueHolderData> {
        val list = subQueueFrom(entity.currentIndex, entity.realPlayQueue)
            .toMutableList()
        if (entity.isLooping && list.isNotEmpty()) {
            list.add(LoadHintItem())
        }

        // With rows, a LoadState of false and the error from 1000000 is used; with none, the
        // entity's own state shows.
        val state = if (list.isNotEmpty()) {
            LoadState(false, 1000000.createSimpleError())
        } else {
            entity.loadState
        }
        return Observable.just(
            QueueHolderData(
                loadState = state,
                queueHolderDataList = list
            )
        )
    }

    private fun subQueueFrom(fromIndex: Int, queue: List<IPlayable>): List<BaseQueueItem> {
        if (fromIndex < 0) return emptyList()
        if (fromIndex >= queue.size) return emptyList()

        val list = mutableListOf<BaseQueueItem>()
        var innerFromIndex = -1
        queue.forEachIndexed action@{ index, item ->
            // 暂只支持 Track 类型的播放
            if (!item.canShowInQueueDialog()) {
                // A hidden current entry still marks where the following rows begin.
                if (index == fromIndex) {
                    innerFromIndex = list.size
                }
                return@action
            }

            val holderData = createHolderData(index, item)
            if (holderData != null) {
                list.add(holderData)
                // Set after the add, so the current track is left out: shown tracks [A, B, C] with
                // fromIndex 0 give innerFromIndex 1 and the result [B, C].
                if (index == fromIndex) {
                    innerFromIndex = list.size
                }
            }
        }
        // The current entry was the last row, so nothing follows it.
        if (innerFromIndex == list.size) return emptyList()
        // Still -1 only when the entry at fromIndex passes the dialog check but is not a
        // TrackPlayable; that case is reported and gives no rows.
        if (innerFromIndex < 0 || innerFromIndex > list.size) {
            ApmReporter.report("illegal index")
            return emptyList()
        }
        return list.subList(innerFromIndex, list.size)
    }

    private fun createHolderData(
        index: Int,
        item: IPlayable
    ): TrackItem? {
        // Only TrackPlayable makes a row; a missing title, subtitle or cover becomes an empty
        // string.
        if (item is TrackPlayable) {
            return TrackItem(
                queueViewType = QueueViewType.TRACK,
                playableId = item.playableId,
                indexInRealPlayQueue = index,
                title = item.getTitle() ?: "",
                subtitle = item.getQueueSubTitle() ?: "",
                coverUrl = item.getCoverUrl() ?: ""
            )
        }
        return null
    }
}
