/*
 * Screen for managing a playlist's downloaded tracks, built on the shared track-download manage
 * fragment. A Playlist passed under the "playlist" bundle key drives it. The companion navigates
 * with that key, initEventContext tags the event context with the playlist's group, and
 * createViewModel loads the playlist into a PlaylistManageViewModel.
 */
package com.talrabex.biz.explore.playlist.manage

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.explore.ExploreResources.Id
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.tea.PageRegistry
import com.talrabex.common.arch.track_manage.BaseTrackDownloadManageFragment
import com.talrabex.common.arch.track_manage.TrackManageViewModel

class PlaylistDownloadManageFragment : BaseTrackDownloadManageFragment(
    PageRegistry.playlistDownload) {
  private var playlist: Playlist? = null
  private var viewModel: PlaylistManageViewModel? = null

  companion object {
    fun navigateToPlaylistDownload(fragment: Navigator, playlist: Playlist) {
      Bundle().apply {
        putParcelable("playlist", playlist)
      }.run {
        fragment.navigate(Id.explore_action_to_playlist_download, this)
      }
    }
  }

  override fun initEventContext() {
    super.initEventContext()
    // This reads straight from arguments, so the event context does not depend on createViewModel
    // having loaded the field.
    val playlist = arguments?.getParcelable<Playlist>("playlist")
    if (playlist != null) {
      eventContext?.apply {
        groupId = playlist.groupId()
        groupType = playlist.groupType()
      }
    }
  }

  private fun loadPlaylistArgument() {
    playlist = arguments?.getParcelable("playlist")
  }

  override fun createViewModel(): TrackManageViewModel {
    val playlistViewModel = ViewModelProviders.of(this).get(PlaylistManageViewModel::class.java)
    loadPlaylistArgument()
    playlist?.also {
      playlistViewModel.setPlaylist(it)
      viewModel = playlistViewModel
    }
    return playlistViewModel
  }

  /**
   * This is null until createViewModel has run, or when no playlist argument was given.
   */
  override fun getPlaylistId() = playlist?.id
}
