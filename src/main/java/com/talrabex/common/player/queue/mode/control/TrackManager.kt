package com.talrabex.common.player.queue.mode.control

import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.queue.api.IPlayable

interface TrackManager {
    fun removePlayables(playableIds: List<String>)
    fun isAvailable(): Boolean
    fun moveToIndex(index: Int): Boolean
    fun setCurrentPlayable(vid: String, index: Int? = null, from: AutoPlayMode? = null): Boolean
    fun moveToPrevious(from: AutoPlayMode?): Boolean
    fun moveToNext(from: AutoPlayMode?): Boolean
    fun movePlayable(vid: String, fromIndex: Int, toIndex: Int): Boolean
    fun getCurrentPlayable(): IPlayable
    fun clear()
    fun getCurrentIndex(): Int
    fun updatePlayables(songs: MutableList<IPlayable>, current: IPlayable?)
    fun replacePlayables(songs: MutableList<IPlayable>, current: IPlayable?)
    fun appendPlayables(songs: List<IPlayable>): List<IPlayable>
    fun insertPlayables(songs: List<IPlayable>): Int
    fun getPlayedPlayables(): List<IPlayable>
    fun getUpcomingPlayables(): List<IPlayable>
    fun getPreviousPlayable(): IPlayable
    fun getPlayables(): List<IPlayable>
    fun getOriginalPlayables(): List<IPlayable>
    fun getNextPlayable(): IPlayable
}
