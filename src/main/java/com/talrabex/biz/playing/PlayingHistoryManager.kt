/*
 * Contract for recently played tracks: listeners register for change notices, tracks load page by
 * page from a cursor, and deletion goes by track id.
 */
package com.talrabex.biz.playing

import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.PageData
import io.reactivex.Observable

interface PlayingHistoryManager {

    fun addListener(listener: PlayingListener)

    fun removeListener(listener: PlayingListener)

    fun loadRecentTracks(cursor: String?): Observable<PageData<Track>>

    fun deleteRecentlyPlayedTracks(trackIds: List<String>)
}
