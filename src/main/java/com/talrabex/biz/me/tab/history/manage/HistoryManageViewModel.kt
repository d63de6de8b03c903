/*
 * View model for the recently played manage page. It reads and deletes history through a
 * PlayingHistoryManager taken from PlayingServiceLocator when the view model is created.
 * fetchTracks loads recent tracks page by page using a cursor. onDownloadStatesChanged deletes the
 * given tracks by id and then calls reset().
 */
package com.talrabex.biz.me.tab.history.manage

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.playing.PlayingHistoryManager
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.track_manage.TrackManageViewModel
import io.reactivex.Observable

class HistoryManageViewModel : TrackManageViewModel() {
    /**
     * Resolved only once, in init; it stays null if the service or its player state is missing.
     */
    private val mRecentManager: PlayingHistoryManager?

    init {
        val playerService = PlayingServiceLocator.getService()
        mRecentManager = playerService?.getPlayerState()
    }

    override fun fetchTracks(cursor: String?): Observable<PageData<Track>> {
        val result =
            PatchProxy.proxy(arrayOf(cursor), this, quickRedirect, false, 6242)
        if (result.isSupported) {
            return  result.result as Observable<PageData<Track>>
        }
        // With a null manager, callers get an Observable that fails with IllegalStateException
        // instead of a null result.
        return mRecentManager?.loadRecentTracks(cursor) ?: Observable.error(IllegalStateException("mRecentManager is null"))
    }

    fun onDownloadStatesChanged(tracks: List<Track>) {
        val result = PatchProxy.proxy(
            arrayOf<Any>(tracks), this, quickRedirect, false, 6243
        )
        if (result.isSupported) {
            return
        }
        // Only the track ids are passed; with a null manager the deletion is skipped, but reset()
        // still runs.
        mRecentManager?.deleteRecentlyPlayedTracks(tracks.map { it.id })
        reset()
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
