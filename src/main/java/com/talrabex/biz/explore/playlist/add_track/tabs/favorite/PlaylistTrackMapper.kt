/*
 * Turns one playlist detail response into a page of tracks, as an RxJava Function passed to map.
 */
package com.talrabex.biz.explore.playlist.add_track.tabs.favorite

import com.talrabex.biz.explore.playlist.net.PlaylistDetailResponse
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.DataSource
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.net.entity.track.toTrack
import io.reactivex.functions.Function

object PlaylistTrackMapper : Function<PlaylistDetailResponse, PageData<Track>> {
    // 获取播放列表内部的歌曲
    override fun apply(response: PlaylistDetailResponse): PageData<Track> {
        // Each response track is converted with toTrack, and the tracks keep their order.
        val list = response.tracks.map { it.toTrack() }
        val playlist = response.playlist
        // The total comes from the playlist's countTracks, not from the size of this page's list.
        // hasMore and nextCursor pass through unchanged, and the page is marked DataSource.SERVER.
        return PageData(list,
            playlist.countTracks,
            response.hasMore,
            response.nextCursor,
            DataSource.SERVER)
    }
}
