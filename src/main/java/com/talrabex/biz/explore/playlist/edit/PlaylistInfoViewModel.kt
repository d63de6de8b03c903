package com.talrabex.biz.explore.playlist.edit

import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData

class PlaylistInfoViewModel : BaseViewModel() {

  val playlistLiveData = MainThreadLiveData<Playlist>()

  /**
   * Unlike PlaylistInfoEditViewModel, a null playlist is passed straight through rather than ignored.
   */
  fun updatePlaylist(playlist: Playlist?) {
    playlistLiveData.setValueOnMainThread(playlist)
  }


}
