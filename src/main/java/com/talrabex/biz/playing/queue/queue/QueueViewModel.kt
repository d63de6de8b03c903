/*
 * Holds the queue shown in the dialog and turns the user's actions on it into player commands.
 * refreshQueue installs a listener on an Entity2ViewDataController, which feeds loaded
 * QueueHolderData into queueLiveData for the presenter to render. Drags reorder that cached list
 * at once and schedule the matching move on the player. Clicks and deletes only schedule player
 * calls, and the controller is released when the view model is cleared.
 */
package com.talrabex.biz.playing.queue.queue

import android.view.View
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.playing.queue.queue.data.QueueHolderData
import com.talrabex.biz.playing.queue.queue.data.TrackItem
import com.talrabex.biz.playing.queue.queue.transform.QueueDataLoader
import com.talrabex.biz.playing.queue.queue.transform.QueuePresenter
import com.talrabex.biz.playing.queue.queue.view_controller.QueueViewListener
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.player.ext.scheduleOnPlayer
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.ui.e2v.Entity2ViewDataController

class QueueViewModel : BaseViewModel() , QueueViewListener {
    /**
     * Besides feeding the view, this is the list moveQueueItem reads back when it reorders.
     */
    internal val queueLiveData = MainThreadLiveData<QueueHolderData>()

    private val queueAdapter = QueuePresenter()

    /**
     * The controller is lazy, so it is created on the first refreshQueue, or in onCleared if
     * refresh never ran.
     */
    private val controller by lazy { Entity2ViewDataController(QueueDataLoader(), queueAdapter)}

    private val player = PlayerController

    fun refreshQueue() {
        // Refreshing only sets the listener, and the controller delivers loaded data through it. A
        // null result is ignored, and a non-null one is set directly rather than posted.
        controller.setListener {
            if (it != null) setQueueData(true, it)
        }
    }

    override fun updateItemState(
        playableId: String,
        fromUIIndex: Int,
        toUIIndex: Int,
        fromPlayerIndex: Int,
        toPlayerIndex: Int
    ) {
        // The cached list is reordered first so the view follows the drag right away. The player
        // move is scheduled to run through scheduleOnPlayer.
        moveQueueItem(playableId, fromUIIndex, toUIIndex)
        player.scheduleOnPlayer {
            player.moveItem(playableId, fromPlayerIndex, toPlayerIndex)
        }
    }

    private fun moveQueueItem(
        playableId: String,
        fromIndex: Int,
        toIndex: Int
    ) {
        val queueHolderData = queueLiveData.value ?: return
        val currentList = queueHolderData.queueHolderDataList.toMutableList()
        // A move is skipped when nothing is loaded yet or when either index is outside the cached
        // list.
        if (fromIndex !in currentList.indices || toIndex !in currentList.indices) {
            return
        }

        // only move when the item at fromIndex is still the given track
        val currentId = (currentList.getOrNull(fromIndex) as? TrackItem)?.playableId
        if (currentId != playableId) {
            return
        }

        // For example, with the list [A, B, C] and a move from 0 to 2, removeAt gives A and leaves
        // [B, C], and add(2, A) gives [B, C, A].
        currentList.add(toIndex, currentList.removeAt(fromIndex))
        // Unlike refresh results, the reordered list is posted rather than set.
        setQueueData(false, QueueHolderData(queueHolderData.loadState, currentList))
    }

    override fun onItemClick(playableId: String, index: Int, itemView: View) {
        player.scheduleOnPlayer {
            // Both calls use the same AutoPlayMode value.
            player.setCurrentPlayable(playableId, index, AutoPlayMode.AutoPlayVariantThirteen)
            player.setPlayableSource(AutoPlayMode.AutoPlayVariantThirteen)
        }
    }

    override fun onDeleteClick(playableId: String, index: Int) {
        player.scheduleOnPlayer {
            // The player receives a one-element list holding only the deleted id.
            player.setPreloadIds(listOf(playableId))
        }
    }

    override fun onStateViewClick(state: LoadState) {
        // Taps on the state view are ignored while a load is in progress.
        if (state.isLoading) return
        refreshQueue()
    }

    private fun setQueueData(isMainThread: Boolean, data: QueueHolderData) {
        if (isMainThread) {
            queueLiveData.value = data
        } else {
            queueLiveData.postValue(data)
        }
    }

    override fun onCleared() {
        // The controller is released before the base class clears.
        controller.release()
        super.onCleared()
    }
}
