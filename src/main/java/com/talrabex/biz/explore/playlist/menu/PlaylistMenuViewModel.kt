/*
 * Supplies the data and actions for a playlist's options menu. bindPlaylist fills the header state
 * and the menu item list from one playlist. setPlaylistPrivacy and deletePlaylist call the
 * repository: each posts loading first, shows a toast when the call ends and then posts a final
 * load state. Every result is posted through MainThreadLiveData fields.
 */
package com.talrabex.biz.explore.playlist.menu

import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.holder.MenuHolderData
import com.talrabex.biz.explore.menu.holder.toHolderData
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.net.entity.url.CropScreenQuarterBuilder
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.arch.widget.playlist.isFavoritePlaylist

class PlaylistMenuViewModel : BaseViewModel() {

    /**
     * May be null; the repository calls are then skipped through safe calls.
     */
    private val playlistRepo = UserPluginStore.getPlugin(PlaylistRepository::class.java)

    val menuItems = MainThreadLiveData<List<MenuHolderData>>()

    val headerState = MainThreadLiveData<PlaylistHeaderState>()

    /**
     * Set to true only after a playlist has been deleted.
     */
    val privacyState = MainThreadLiveData<Boolean>()

    val loadState = MainThreadLiveData<LoadState>()


    /**
     * A null playlist leaves every field unchanged.
     */
    fun bindPlaylist(playlist: Playlist?) {
        playlist?.let {
            buildHeaderState(it)
            buildMenuItems(it)
        }
    }

    /**
     * For the favorite playlist the cover URL is empty, and PlaylistHeaderView draws the favorite
     * icon on its cover. Other covers are formatted with CropScreenQuarterBuilder.
     */
    private fun buildHeaderState(playlist: Playlist) {
        headerState.setValueOnMainThread(PlaylistHeaderState(
            title = playlist.title,
            subTitle = playlist.owner.nickname,
            coverUrl = if (playlist.isFavoritePlaylist()) "" else playlist.urlCover.getFormatUri(CropScreenQuarterBuilder()),
            isFavorite = playlist.isFavoritePlaylist()
        ))
    }

    private fun buildMenuItems(playlist: Playlist) {
        // MenuItem.buildPlaylistMenu chooses the entries from the playlist, and each entry is
        // converted one-to-one into holder data.
        val originMenuItems = MenuItem.buildPlaylistMenu(playlist)
        menuItems.setValueOnMainThread(originMenuItems.map { it.toHolderData() })
    }

    /**
     * The success toast depends on isPrivate: true shows the private-playlist text and false shows
     * the public one. A failure shows the server-error toast.
     */
    fun setPlaylistPrivacy(playlistId: String, isPrivate: Boolean) {
        loadState.setValueOnMainThread(LoadState.loading)
        playlistRepo?.updatePlaylist(playlistId, isPrivate = isPrivate)?.subscribe({
            if (isPrivate) {
                ToastHelper.showToast(R.string.explore_set_as_private_playlist_success)
            } else {
                ToastHelper.showToast(R.string.explore_set_as_public_playlist_success)
            }
            loadState.setValueOnMainThread(LoadState.unknownError)

        }, {
            ToastHelper.showToast(R.string.load_hint_server_error)
            loadState.setValueOnMainThread(LoadState.unknownError)
        })?.addTo(this)

    }

    fun deletePlaylist(playlistId: String) {
        loadState.setValueOnMainThread(LoadState.loading)
        // The single id is wrapped in a one-item list for the batch delete call.
        playlistRepo?.deletePlaylists(listOf(playlistId))?.subscribe({
            loadState.setValueOnMainThread(LoadState.unknownError)
            privacyState.setValueOnMainThread(true)
            ToastHelper.showToast(R.string.explore_delete_playlist_success)
        }, {
            loadState.setValueOnMainThread(LoadState.unknownError)
            ToastHelper.showToast(R.string.explore_delete_playlist_fail)
        })?.addTo(this)
    }
}
