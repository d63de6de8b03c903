/*
 * A partitioned sync service that holds a CollectState per playlist id and uses a Retrofit API
 * created lazily on first use. One override posts the pending ids to the collect endpoint and the
 * other posts them to the delete-collect endpoint. Each maps the response to the ids the server
 * reports.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.sync.net.PlaylistCollectApi
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.sync.PartitionedSyncService

class PlaylistCollectRepository : PartitionedSyncService<CollectState>() {

  /**
   * 在服务器收藏目标列表
   * [itemIds] : 本次更新的列表
   */
  override fun syncPendingIds(itemIds: List<String>): io.reactivex.Observable<List<String>> {
    return playlistApi.collectPlaylists(PlaylistCollectApi.PlaylistIdsRequest(itemIds))
            .map(CollectPlaylistResponseMapper)
  }

  /**
   * 在服务器取消收藏目标列表
   * [itemIds] : 本次更新的列表
   */
  override fun notifyListeners(itemIds: List<String>) : io.reactivex.Observable<List<String>>{
    return playlistApi.deleteCollectPlaylists(PlaylistCollectApi.PlaylistIdsRequest(itemIds))
            .map(DeleteCollectPlaylistResponseMapper)
  }

  private val playlistApi by lazy { RetrofitClient.createService(PlaylistCollectApi::class.java) }
}
