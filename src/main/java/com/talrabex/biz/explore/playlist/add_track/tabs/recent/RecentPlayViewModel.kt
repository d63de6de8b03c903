/*
 * Loads recently played tracks from the player state page by page, and moves the shared query to
 * each page's cursor so the next call continues from there.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs.recent

import com.talrabex.biz.explore.playlist.add_track.tabs.AddTrackViewModel
import com.talrabex.biz.playing.PlayingHistoryManager
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.PageData
import io.reactivex.Observable

class RecentPlayViewModel : AddTrackViewModel() {

    /**
     * Resolved once at construction; if the service or its state is null then, every load fails
     * with an error.
     */
    private val playingQueue: PlayingHistoryManager? = PlayingServiceLocator.getService()?.getPlayerState()

    override fun loadTrackList(): Observable<PageData<Track>> {
        // doOnNext sets query before subscribers see each page, so a later load uses the new
        // cursor.
        return playingQueue?.loadRecentTracks(query)?.doOnNext {
            // 需设置一下新的查询条件
            query = it.cursor
        } ?: Observable.error(NullPointerException("RecentPlayedManager get null"))
    }

}
