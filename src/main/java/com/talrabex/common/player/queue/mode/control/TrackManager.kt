/*
 * Declares the track-list operations used for queue control: navigation, editing and read views
 * like QueueController's, with no loop mode. A whole list can be set through setOriginPlayQueue or
 * injectTrackList, and each takes the new songs and the playable to treat as current.
 */
package com.talrabex.common.player.queue.mode.control

import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable

interface TrackManager {
    fun removePlayables(playableIds: List<String>)
    fun isQueueEmpty(): Boolean
    fun moveByOffset(offset: Int): Boolean
    /**
     * Only index and from have default values, so a call can name just the playable id.
     */
    fun moveToPlayable(vid: String, index: Int? = null, from: AutoPlayMode? = null): Boolean
    fun hasPrevious(from: AutoPlayMode?): Boolean
    fun hasNext(from: AutoPlayMode?): Boolean
    fun movePlayable(vid: String, fromIndex: Int, toIndex: Int): Boolean
    fun getCurrentPlayable(): IPlayable?
    fun clear()
    fun getCurrentIndex(): Int
    fun setOriginPlayQueue(songs: List<IPlayable>, current: IPlayable?)
    fun injectTrackList(songs: List<IPlayable>, current: IPlayable?)
    fun appendTrackList(songs: List<IPlayable>): List<IPlayable>
    fun insertTrackList(songs: List<IPlayable>): Int
    fun getPlayedTrackList(): List<IPlayable>
    fun getUpcomingTrackList(): List<IPlayable>
    fun getPreviousPlayable(): IPlayable?
    fun getQueueTrackList(): List<IPlayable>
    fun getTrackList(): List<IPlayable>
    fun getNextPlayable(): IPlayable?
}
