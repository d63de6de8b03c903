/*
 * Syncs album collect state with the backend for PartitionedSyncService. syncPendingIds sends the
 * ids to the collect endpoint, and notifyListeners sends them to the delete endpoint. Each call
 * wraps the whole id list in one AlbumIdsRequest.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.sync.net.AlbumCollectApi
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.sync.PartitionedSyncService
import io.reactivex.Observable

/**
 * 专辑收藏同步服务
 *
 * 负责与后端API同步专辑收藏操作
 */
class AlbumCollectSync : PartitionedSyncService<CollectState>() {

    /**
     * Built on first access, so no Retrofit service is created until a sync call runs.
     */
    private val albumApi: AlbumCollectApi by lazy {
        RetrofitClient.createService(AlbumCollectApi::class.java)
    }

    /**
     * 将专辑收藏状态同步到服务器
     *
     * @param itemIds 需要同步的专辑ID列表
     * @return 服务器返回的已收藏专辑ID列表，为null时为空列表
     */
    override fun syncPendingIds(itemIds: List<String>): Observable<List<String>> {
        val request = AlbumCollectApi.AlbumIdsRequest(itemIds)
        return albumApi.collectAlbums(request)
            .map {
                it.collectedAlbums ?: emptyList()
            }
    }


    /**
     * 通知服务器删除专辑收藏状态
     *
     * @param itemIds 需要取消收藏的专辑ID列表
     * @return 服务器返回的已取消收藏专辑ID列表，为null时为空列表
     */
    override fun notifyListeners(itemIds: List<String>): Observable<List<String>> {
        val request = AlbumCollectApi.AlbumIdsRequest(itemIds)
        // Unlike syncPendingIds, this reads deletedAlbums from the response.
        return albumApi.deleteCollectAlbums(request)
            .map {
                it.deletedAlbums ?: emptyList()
            }
    }
}
