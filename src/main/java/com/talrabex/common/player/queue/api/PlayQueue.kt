/*
 * Declares the play queue service: an ordered list of playables with a current index, moves to the
 * next and previous items, and insert, remove, move and filter operations. It also covers loading
 * more items through a LoadCallback and listeners that are told of changes. It extends
 * ServiceLifecycle and adds its own release and onAttached.
 */
package com.talrabex.common.player.queue.api

import com.talrabex.common.player.PlayableListLoopMode
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.PlayerLoadState
import com.talrabex.common.player.queue.load.queue_loader.api.LoadCallback
import com.talrabex.common.player.queue.mode.QueueLoopMode
import com.talrabex.common.service.base.api.ServiceLifecycle

interface PlayQueue : ServiceLifecycle {

    fun getPlayables(): List<IPlayable>

    fun insertPlayables(
        items: Collection<IPlayable>,
        source: PlaySource,
        position: IPlayable?
    ): List<IPlayable>

    fun filterPlayables(playables: List<IPlayable>): List<IPlayable>

    fun addFilter(filter: PlayableGate): Unit

    fun isShuffled(): Boolean

    fun insertAfter(anchor: IPlayable, items: List<IPlayable>?): Boolean

    fun getCurrentPlayable(): IPlayable?

    fun hasNext(): Boolean

    /**
     * index and mode default to null, so a caller may pass only the id.
     */
    fun setCurrentPlayable(id: String, index: Int? = null, mode: AutoPlayMode? = null): Boolean

    fun playAt(index: Int): Boolean

    fun countPlayables(playables: List<IPlayable>): Int

    fun hasLoaded(): Boolean

    fun removeByIds(items: List<String>): Unit

    fun moveItem(id: String, fromIndex: Int, toIndex: Int): Boolean

    fun getQueueId(): String

    fun getOriginalPlayables(): List<IPlayable>

    fun getPlaySource(): PlaySource?

    fun playFrom(source: PlaySource, emit: Boolean, start: Boolean): Boolean

    fun removeFromQueue(mode: AutoPlayMode): Boolean

    fun moveToNext(mode: AutoPlayMode): Boolean

    fun setLoader(loader: LoadCallback): Unit

    fun getCurrentIndex(): Int

    fun getLoadState(): PlayerLoadState

    /**
     * A bare setAutoLoad() passes false, so calling it with no argument turns auto-load off rather
     * than on.
     */
    fun setAutoLoad(flag: Boolean = false): Unit

    fun getListLoopMode(): PlayableListLoopMode

    fun hasMore(): Boolean

    fun getNextPlayable(): IPlayable?

    fun getPreviousPlayable(): IPlayable?

    fun reset(): Unit

    fun getNextPlayables(): List<IPlayable>

    fun getPreviousPlayables(): List<IPlayable>

    fun addListener(listener: PlayQueueListener): Unit

    fun hasPrevious(): Boolean

    fun getQueueLoopMode(): QueueLoopMode

    fun release(): Unit

    /**
     * onAttached is the only member here with a body, and that body is empty, so implementers need
     * not override it.
     */
    fun onAttached() {
    }
}
