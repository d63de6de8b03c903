package com.talrabex.common.player.queue.mode.control

import com.talrabex.common.player.PlayableListLoopMode
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable

interface QueueController {
    fun setCurrentPlayable(traceId: String, index: Int?, from: AutoPlayMode?): Boolean
    fun getLoopMode(): PlayableListLoopMode
    fun setLoopMode(loadMode: PlayableListLoopMode, userCall: Boolean, disableAutoNext: Boolean)
    fun clear()
    fun getCurrentIndex(): Int
    fun removePlayables(id: List<String>)
    fun appendPlayables(songs: List<IPlayable>): List<IPlayable>
    fun updatePlayables(songs: MutableList<IPlayable>, current: IPlayable?)
    fun insertPlayables(songs: List<IPlayable>): Int
    fun isAvailable(): Boolean
    fun moveToIndex(index: Int): Boolean
    fun moveToPrevious(from: AutoPlayMode?): Boolean
    fun moveToNext(from: AutoPlayMode?): Boolean
    fun movePlayable(vid: String, fromIndex: Int, toIndex: Int): Boolean
    fun getPlayedPlayables(): List<IPlayable>
    fun getOriginalPlayables(): List<IPlayable>
    fun getNextPlayable(): IPlayable
    fun getCurrentPlayable(): IPlayable
    fun getPreviousPlayable(): IPlayable
    fun getUpcomingPlayables(): List<IPlayable>
    fun getPlayables(): List<IPlayable>
}
