/*
 * Converts an append-tracks result into the updated playlist by changing the captured Playlist in
 * place and returning that same instance.
 */
package com.talrabex.biz.explore.service

import com.talrabex.biz.explore.PlaylistAppendTrack
import com.talrabex.common.arch.db.entity.Playlist
import io.reactivex.functions.Function

internal class PlaylistUpdateMapper(private val playlist: Playlist): Function<PlaylistAppendTrack, Playlist> {
    override fun apply(t: PlaylistAppendTrack): Playlist {
       return  mapAddResult(t)
    }

    fun mapAddResult(e: PlaylistAppendTrack):Playlist{
        val tracks = e.changedTrackIds
        // For example, 10 tracks plus 3 changed ids gives 13. This runs on every emission, so
        // repeated results keep adding to the count.
        playlist.countTracks = playlist.countTracks + tracks.size
        playlist.urlCover = e.coverUrl
        return playlist
    }
}
