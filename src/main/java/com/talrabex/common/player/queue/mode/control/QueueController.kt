/*
 * Declares what a player queue offers its callers: moving to a playable by index or offset, asking
 * about neighbours under an optional AutoPlayMode, editing the list, reading views of it, and
 * reading or setting the loop mode.
 */
package com.talrabex.common.player.queue.mode.control

import com.talrabex.common.player.PlayableListLoopMode
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable

interface QueueController {
    /**
     * The first argument is a trace id, while TrackManager's moveToPlayable takes a playable id
     * and gives index and from default values.
     */
    fun moveToPlayable(traceId: String, index: Int?, from: AutoPlayMode?): Boolean
    fun getLoopMode(): PlayableListLoopMode
    /**
     * Besides the new mode, callers must say whether the change came from the user and whether
     * automatic advance to the next track is turned off.
     */
    fun setLoopMode(loadMode: PlayableListLoopMode, userCall: Boolean, disableAutoNext: Boolean)
    fun clear()
    fun getCurrentIndex(): Int
    fun removePlayables(id: List<String>)
    fun appendTrackList(songs: List<IPlayable>): List<IPlayable>
    fun setTrackList(songs: List<IPlayable>, current: IPlayable?)
    fun insertTrackList(songs: List<IPlayable>): Int
    fun isQueueEmpty(): Boolean
    fun moveByOffset(offset: Int): Boolean
    fun hasPrevious(from: AutoPlayMode?): Boolean
    fun hasNext(from: AutoPlayMode?): Boolean
    fun movePlayable(vid: String, fromIndex: Int, toIndex: Int): Boolean
    fun getPlayedTrackList(): List<IPlayable>
    fun getTrackList(): List<IPlayable>
    fun getNextPlayable(): IPlayable?
    fun getCurrentPlayable(): IPlayable?
    fun getPreviousPlayable(): IPlayable?
    fun getUpcomingTrackList(): List<IPlayable>
    fun getQueueTrackList(): List<IPlayable>
}
