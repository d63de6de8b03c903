/*
 * Defines how playlists are created and how their changes are observed. observePlaylistActions
 * streams PlaylistAction events such as creates, deletes and track changes. createPlaylist and the
 * create dialog make new playlists, and the dialog reports back through PlaylistDialogListener.
 */
package com.talrabex.biz.explore

import android.content.DialogInterface
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import io.reactivex.Observable

interface PlaylistOperations {


    fun observePlaylistActions(): Observable<PlaylistAction>

    fun createPlaylist(playlist: Playlist, tracks: List<Track>): Observable<Playlist>

    fun showPlaylistDetail(navigator: Navigator, playlistId: String)

    fun showCreatePlaylistDialog(
        fragment: BaseFragment, listener: PlaylistDialogListener? = null, tracks: List<Track>? = null
    )

    interface PlaylistDialogListener {

        fun onPlaylistCreated(playlist: Playlist)

        // Optional callback; its default body does nothing.
        fun onDismiss(dialog: DialogInterface) {}
    }
}
