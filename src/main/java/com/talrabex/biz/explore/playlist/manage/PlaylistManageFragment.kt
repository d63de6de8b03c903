/*
 * Track-management screen for one playlist, which navigateToPlaylistManage passes under the
 * "playlist" bundle key. createViewModel reads that argument into the playlist field and hands it
 * to a PlaylistManageViewModel. The later hooks (observeLiveData, getTrackActions, deleteTracks
 * and getPlaylistId) all read those two fields. Only the playlist's owner is offered deletion, and
 * deletes go through the view model together with the playlist.
 */
package com.talrabex.biz.explore.playlist.manage

import android.os.Bundle
import androidx.lifecycle.ViewModelProviders
import com.talrabex.biz.explore.ExploreResources.ExploreDrawables
import com.talrabex.biz.explore.ExploreResources.Id
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.load.view.DefaultStateViewFactory
import com.talrabex.common.arch.load.view.StateViewFactory
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.tea.PageRegistry
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.arch.track_manage.BaseTrackManageFragment
import com.talrabex.common.arch.track_manage.TrackManageViewModel
import com.talrabex.common.arch.track_manage.action.TrackAction
import com.talrabex.common.arch.track_manage.action.TrackActions
import com.talrabex.common.arch.util.observeNotNull
import com.talrabex.common.arch.widget.playlist.isPlaylistOwner

class PlaylistManageFragment : BaseTrackManageFragment(PageRegistry.listManagement) {

  private var playlist: Playlist? = null
  private var viewModel: PlaylistManageViewModel? = null

  companion object {
    fun navigateToPlaylistManage(fragment: Navigator, playlist: Playlist) {
      Bundle().apply {
        putParcelable("playlist", playlist)
      }.run {
        fragment.navigate(Id.explore_action_to_playlist_manage, this)
      }
    }
  }

  override fun initEventContext() {
    super.initEventContext()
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

    // ViewModelProviders.of(this) scopes the view model to this fragment, so the same instance
    // survives configuration changes.
    val playlistViewModel = ViewModelProviders.of(this).get(PlaylistManageViewModel::class.java)
    loadPlaylistArgument()
    // The viewModel field is set only when the argument exists. Otherwise the toast observer and
    // deletion do nothing, though the view model is still returned to the base class.
    playlist?.also {
      playlistViewModel.setPlaylist(it)
      viewModel = playlistViewModel
    }
    return playlistViewModel
  }

  override fun createStateViewFactory(): StateViewFactory {
    return DefaultStateViewFactory(ExploreDrawables.me_playlist_manage_empty)
  }

  override fun observeLiveData() {
    super.observeLiveData()
    viewModel?.isEmpty?.observeNotNull(this) { message ->
      ToastHelper.showToast(message)
    }
  }

  override fun getTrackActions(): List<TrackAction> {
    // The let returns null when playlist is null, and null == true is false, so a missing playlist
    // gets the reduced action list.
    if (playlist?.let { it.isPlaylistOwner() } == true) {
      return listOf(
          TrackActions.download(),
          TrackActions.addToPlaylist(),
          TrackActions.delete()
      )
    } else {
      return listOf(
          TrackActions.download(),
          TrackActions.addToPlaylist()
      )
    }
  }

  override fun deleteTracks(selectedList: List<Track>) {
    // Deletion needs the playlist, so with no argument the call is dropped.
    val playlist = playlist ?: return
    viewModel?.deleteTracks(playlist, selectedList)
  }

  override fun getPlaylistId(): String? = playlist?.id
}
