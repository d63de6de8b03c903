/*
 * Carries out playlist operations for the explore feature. Dialog and detail requests go straight
 * to fragment helpers. Data calls go to a PlaylistRepository that is resolved once, when the
 * object is built. When that plugin is missing, data calls return an error Observable instead of
 * throwing.
 */
package com.talrabex.biz.explore.service

import com.talrabex.biz.explore.PlaylistAction
import com.talrabex.biz.explore.PlaylistOperations
import com.talrabex.biz.explore.playlist.CreatePlaylistDialog
import com.talrabex.biz.explore.playlist.PlaylistFragment
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.user_plugin.UserPluginStore
import io.reactivex.Observable

class PlaylistServiceImpl : PlaylistOperations {

    /**
     * A nullable lookup performed only at construction, so a plugin registered later is not picked
     * up by this instance.
     */
    private val repository = UserPluginStore.getPlugin(PlaylistRepository::class.java)

    override fun showCreatePlaylistDialog(fragment: BaseFragment, listener: PlaylistOperations.PlaylistDialogListener?, tracks: List<Track>?){
        CreatePlaylistDialog.LAUNCHER.show(fragment, listener, tracks)
    }

    override fun showPlaylistDetail(navigator: Navigator, playlistId: String) {
        PlaylistFragment.navigateToPlaylist(navigator, playlistId)
    }

    /**
     * Tracks are appended to the existing playlist identified by playlist.id, and each result is
     * turned into that same playlist object with updated fields.
     */
    override fun createPlaylist(playlist: Playlist, trackList: List<Track>): Observable<Playlist> {
        // Inside this initializer, playlist still refers to the parameter, because the local that
        // shadows it does not exist until this statement finishes.
        val playlist = repository?.appendTracks(
            playlistId = playlist.id,
            trackList = trackList
        )?.map(PlaylistUpdateMapper(playlist))
        return playlist ?: Observable.error(NullPointerException("PlaylistService get repository null"))
    }

    override fun observePlaylistActions(): Observable<PlaylistAction> {
        // Emits the repository's change stream, or fails at once with a NullPointerException if no
        // repository was found.
        return repository?.observeChanges() ?: Observable.error(NullPointerException("PlaylistService get repository null"))
    }
}
