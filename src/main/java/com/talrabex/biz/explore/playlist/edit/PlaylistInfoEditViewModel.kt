/*
 * Uploads a chosen cover image, then saves the playlist's name, description and new cover through
 * the playlist repository, reporting progress through main-thread LiveData fields. The upload's
 * completion callback starts the repository update. Each emitted change first schedules a
 * background write of a per-playlist review-dialog flag, then publishes success state, a message
 * and the returned cover URL. Update failures set an error load state, and subscriptions are
 * registered with the view model through addTo.
 */
package com.talrabex.biz.explore.playlist.edit

import android.net.Uri
import com.talrabex.biz.explore.ExploreResources.ExploreDrawables
import com.talrabex.biz.explore.PlaylistInfoChange
import com.talrabex.biz.explore.playlist.repo.ExploreStorage
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.load.LoadState
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.page.MainThreadLiveData
import com.talrabex.common.arch.rxjava.defaultHandler
import com.talrabex.common.arch.upload.UploadFileInfo
import com.talrabex.common.arch.upload.UploadFileType
import com.talrabex.common.arch.upload.task.ImageUploadTask
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.util.ext.getString
import com.talrabex.common.util.ext.subscribeSilently
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

class PlaylistInfoEditViewModel: BaseViewModel() {

  val playlistLiveData = MainThreadLiveData<Playlist>()
  val messageLiveData = MainThreadLiveData<String>()
  val loadStateLiveData = MainThreadLiveData<LoadState>()
  val uploadedUrlLiveData = MainThreadLiveData<String>()

  /**
   * A null playlist is ignored, so observers keep the last value instead of receiving null.
   */
  fun updatePlaylist(playlist: Playlist?) {

    if (playlist != null) {
      playlistLiveData.setValueOnMainThread(playlist)
    }

  }

  fun updatePlaylistCover(playlistId: String, name: String?, desc: String?, uri: Uri?) {
    val uploadFileInfo = UploadFileInfo(fileType = UploadFileType.IMAGE, localImageUri = uri)
    // Loading is published before the upload starts, so it covers the whole upload-then-update
    // chain.
    loadStateLiveData.setValueOnMainThread(LoadState.loading)
    ImageUploadTask(uploadFileInfo).subscribe(
        // upload progress is not used
        Consumer<Int> {

        },
        defaultHandler,
        object : Action {
          override fun run() {
            // This is read only after the upload completes, from the same UploadFileInfo handed to
            // the task, so it reflects that object's state after the upload.
            val imageUri = uploadFileInfo.imageUri;
            // If the repository plugin or its update stream is absent, run returns without
            // subscribing.
            val playlistRepo = UserPluginStore.getPlugin(PlaylistRepository::class.java)
                ?.updatePlaylist(playlistId, name, desc, coverUri = imageUri)
                ?.doOnNext(Consumer<PlaylistInfoChange> { t ->
                  onPlaylistInfoChanged(t)
                }) ?: return;

            // The doOnNext above runs before this subscriber for each change, so the review flag
            // is scheduled before the success message is posted.
            playlistRepo.subscribe(
                Consumer<PlaylistInfoChange> { t ->
                  onUpdateSuccess(t)
                },
                Consumer<Throwable> { e ->
                  onUpdateError(e)
                }).addTo(this@PlaylistInfoEditViewModel);

          }

          private fun onUpdateSuccess(playlistInfoChange: PlaylistInfoChange) {
            loadStateLiveData.setValueOnMainThread(LoadState.success())
            getString(ExploreDrawables.explore_playlist_info_update_success).apply {
              messageLiveData.setValueOnMainThread(this)
            }
            val urlChange = playlistInfoChange.coverUrl
            uploadedUrlLiveData.setValueOnMainThread(urlChange)
          }

          private fun onPlaylistInfoChanged(playlistInfoChange: PlaylistInfoChange) {
            saveReviewDialogFlag(playlistInfoChange.playlistId)
          }

          private fun onUpdateError(e: Throwable) {
            loadStateLiveData.setValueOnMainThread(LoadState.error2000001)
          }

        }
    ).addTo(this)
  }


  /**
   * The cache write runs on the io scheduler so it does not block the calling thread.
   */
  private fun saveReviewDialogFlag(playlistId: String) {
    Observable.fromCallable(SaveReviewFlagTask(playlistId))
        .subscribeOn(Schedulers.io())
        .subscribeSilently()
        .addTo(this)
  }

  class SaveReviewFlagTask(private val playlistId: String) : Callable<Unit> {
    override fun call() {
      saveReviewFlag()
    }

    private fun saveReviewFlag() {
      // The key is the prefix joined directly to the id, so playlist "42" gives
      // "playlist_review_dialog_need_show42".
      ExploreStorage.getCache().putBoolean("playlist_review_dialog_need_show" + playlistId, true)
    }

  }
}
