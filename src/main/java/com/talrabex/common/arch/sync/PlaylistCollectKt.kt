/*
 * Extension functions that read and change a playlist's collect state through the repository
 * registered with the sync service manager. Reads build a fallback from the entity's own fields
 * and take the repository's value when it exists. Collect and uncollect derive the next state from
 * the current one and pass both to replaceState. On the callback they show a toast and log a
 * success or failure event.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.tea.Status
import com.talrabex.common.arch.tea.event.GroupCancelCollectEvent
import com.talrabex.common.arch.tea.event.GroupCollectEvent
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.sync.BaseSyncService
import com.talrabex.common.sync.SyncServiceManager
import com.talrabex.common.tea.logger.getLogger

fun getPlaylistCollectRepository(): PlaylistCollectRepository? {
  return SyncServiceManager.getSyncService(PlaylistCollectRepository::class.java)
}

fun Playlist.getCollectState(): CollectState {
  //创建后备状态
  val backupState = CollectState(isCollected, countCollected)
  // With no registered repository the entity's values are used, e.g. isCollected=false and
  // countCollected=7 give CollectState(false, 7).
  val syncState = getPlaylistCollectRepository()?.getStateOrDefault(id, backupState) ?: backupState
  return syncState
}

fun Playlist.isCollect(): Boolean {
  return getCollectState().isCollected
}

fun Playlist.collect() {
  val sceneName = eventContext?.sceneName?.sceneName ?: ""
  // The state is read inside the scheduled block, so it reflects the moment the action actually
  // runs.
  AccountManager.scheduleAction(sceneName, "group_collect_playlist") {
    val state = getCollectState()
    // An already collected playlist returns here, so a repeated call does not raise the count
    // twice.
    if (state.isCollected) {
      return@scheduleAction
    }
    // 更新收藏状态和收藏数量
    val newState = CollectState(true, state.collectCount + 1)
    // The old state is passed along with the new one; when no repository is registered, nothing is
    // sent and no callback fires.
    getPlaylistCollectRepository()?.replaceState(id, state, newState, object : BaseSyncService.SyncCallback {
      override fun onComplete() {
        ToastHelper.showToast(ArchResIds.string.playlist_collect)
        val event = GroupCollectEvent(Status.SUCCESS, 1000000)
        this@collect.getLogger()?.log(event)
      }

      override fun onError(e: Throwable) {
        val error = e.toLunaError()
        // The second flag is false only for that single error code.
        SyncErrorHandler.showError(error, error.errorCode != 1000043)
        val event = GroupCollectEvent(Status.FAIL, error.errorCode)
        this@collect.getLogger()?.log(event)
      }
    })
  }
}

/**
 * 取消收藏列表
 */
fun Playlist.unCollect() {
  val state = getCollectState()
  //如果列表没有被收藏,直接返回
  if (!state.isCollected) {
    return
  }
  // For example, a count of 8 becomes CollectState(false, 7); unlike collect, this path runs
  // directly without account scheduling.
  val newState = CollectState(false, state.collectCount - 1)
  getPlaylistCollectRepository()?.replaceState(id, state, newState, object : BaseSyncService.SyncCallback {
    override fun onComplete() {
      ToastHelper.showToast(ArchResIds.string.playlist_un_collect)
      val event = GroupCancelCollectEvent(Status.SUCCESS, 1000000)
      this@unCollect.getLogger()?.log(event)
    }

    override fun onError(e: Throwable) {
      val error = e.toLunaError()
      SyncErrorHandler.showError(error, error.errorCode != 1000043)
      val event = GroupCancelCollectEvent(Status.FAIL, error.errorCode)
      this@unCollect.getLogger()?.log(event)
    }
  })
}

val playlistCollectRepository: PlaylistCollectRepository?
    @JvmName("playlistCollectRepositoryValue") get() = getPlaylistCollectRepository()

fun Playlist.isCollected(): Boolean = isCollect()
