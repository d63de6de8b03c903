/*
 * Updates the collected state and collect count of tracks optimistically, then sends the changes
 * to the server in batches. collectTracks and uncollectTracks build the old and new state of each
 * track and pass them to setStates of the partitioned base class, together with a callback that
 * reports the outcome to the caller. The override syncPendingIds sends collect requests and
 * notifyListeners sends delete requests. resolveResponse and resolveError turn a server reply or a
 * failure into the states to keep. Both callbacks convert a failure into a BaseLunaError and show
 * it before they call the caller's error lambda.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.error.ErrorConverter
import com.talrabex.common.arch.sync.net.CollectTrackResponse
import com.talrabex.common.arch.sync.net.DeleteCollectedTrackResponse
import com.talrabex.common.arch.sync.net.TrackCollectApi
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.sync.BaseSyncService
import com.talrabex.common.sync.NotifyStrategy
import com.talrabex.common.sync.PartitionedSyncService
import com.talrabex.common.util.ext.chunked
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Track 收藏同步服务
 *
 * 职责：
 * - 封装 Track 收藏/取消收藏的乐观更新逻辑
 * - 自动处理收藏数量计算
 * - 自动处理成功提示和失败提示
 */
class TrackCollectSync :
    PartitionedSyncService<CollectState>(NotifyStrategy.STRICT) {

    // ==================== 公共方法 ====================

    /**
     * 收藏Track列表（自动计算收藏数加1）
     *
     * @param trackList Track列表
     * @param showToast 是否显示Toast
     * @param onComplete 完成回调
     * @param onError 错误回调
     */
    fun collectTracks(
        trackList: Collection<Track>,
        showToast: Boolean = true,
        onComplete: (() -> Unit)? = null,
        onError: ((BaseLunaError) -> Unit)? = null
    ) {
        // 生成初始状态
        val initialStates = trackList.map { it.id to it.getCollectState() }

        // 过滤出未收藏的Track
        val tracksToCollect = trackList.filter { !it.getCollectState().isCollected }

        // 生成乐观状态
        val optimisticStates = tracksToCollect.map { track ->
            val currentState = track.getCollectState()
            // Only tracks that are not collected yet get a new state. For example, a track with
            // collectCount 5 becomes collected with 6, while a track that is already collected
            // appears only in initialStates.
            track.id to CollectState(
                isCollected = true,
                collectCount = currentState.collectCount + 1
            )
        }

        // 使用统一收藏状态管理的乐观更新
        setStates(
            oldStates = initialStates,
            newStates = optimisticStates,
            callback = CollectCallback(showToast, onComplete, onError)
        )
    }

    /**
     * 取消收藏Track列表（自动计算收藏数减1）
     *
     * @param trackList Track列表
     * @param onComplete 完成回调
     * @param onError 错误回调
     */
    fun uncollectTracks(
        trackList: Collection<Track>,
        onComplete: (() -> Unit)?,
        onError: ((BaseLunaError) -> Unit)?
    ) {
        // 生成初始状态
        val initialStates = trackList.map { it.id to it.getCollectState() }

        // 过滤出已收藏的Track
        val tracksToUncollect = trackList.filter { it.getCollectState().isCollected }

        // 生成乐观状态
        val optimisticStates = tracksToUncollect.map { track ->
            val currentState = track.getCollectState()
            // This mirrors collecting: a collected track with count 6 becomes uncollected with 5.
            // Tracks that are not collected are left out of the new states.
            track.id to CollectState(
                isCollected = false,
                collectCount = currentState.collectCount - 1
            )
        }

        // 使用统一收藏状态管理的乐观更新
        setStates(
            oldStates = initialStates,
            newStates = optimisticStates,
            callback = DeleteCallback(onComplete, onError)
        )
    }

    /**
     * Keeps a state only when its id is in the server's list. For example, states for A, B and C
     * with the response [A, C] leave A and C. contains scans the response list once for each
     * state.
     */
    override fun resolveResponse(response: List<String>, states: List<Pair<String, CollectState>>): List<Pair<String, CollectState>> {
        // 只保留服务端返回成功的ID对应的状态
        return states.filter { response.contains(it.first) }
    }

    /**
     * A null state list gives an empty list instead of null.
     */
    override fun resolveError(t: Throwable, states: List<Pair<String, CollectState>>?): List<Pair<String, CollectState>> {
        // 失败时返回传入的状态，为空则返回空列表
        return states ?: emptyList()
    }

    /**
     * successIds is filled by the map step of each batch and then returned by CollectIdsMapper, so
     * the result is the union of the ids the server reported across all batches.
     */
    override fun syncPendingIds(itemIds: List<String>): Observable<List<String>> {
        // 同步收藏请求，每批最多100个
        val successIds = ArrayList<String>()
        // Each request carries at most 100 ids.
        val batches = itemIds.chunked(100)

        // The requests are only built here; none of them runs until the concatenated Observable is
        // subscribed. concat runs the batches one after another, and takeLast(1) waits for the
        // last one, so the mapper reads successIds only after every batch has added to it. With no
        // ids there are no batches, and the result completes without emitting a list. A batch that
        // fails ends the stream with its error.
        val batchRequests = batches.map { batch ->
            trackCollectApi.collectTracks(TrackCollectApi.TrackIdsRequest(batch))
                .map {
                    // A response with null trackIds adds nothing, so the ids of that batch are
                    // missing from the result.
                    it.trackIds?.let { trackIds ->
                        successIds.addAll(trackIds)
                    }
                    // The response passes through unchanged, so concat still gets one item for
                    // each batch.
                    it
                }
        }

        // 汇总各批次请求，结果映射为成功的ID列表
        return Observable.concat(batchRequests)
            .takeLast(1)
            .map(CollectIdsMapper(successIds))
    }

    /**
     * Uses the same batching as syncPendingIds, but calls the delete endpoint and takes the ids
     * from deletedTracks.
     */
    override fun notifyListeners(itemIds: List<String>): Observable<List<String>> {
        // 同步取消收藏请求，每批最多100个
        val successIds = ArrayList<String>()
        val batches = itemIds.chunked(100)

        val batchRequests = batches.map { batch ->
            trackCollectApi.deleteCollectTracks(TrackCollectApi.TrackIdsRequest(batch))
                .map {
                    // A null deletedTracks adds nothing for this batch.
                    it.deletedTracks?.let { trackIds ->
                        successIds.addAll(trackIds)
                    }
                    it
                }
        }

        // 汇总各批次请求，结果映射为成功的ID列表
        return Observable.concat(batchRequests)
            .takeLast(1)
            .map(DeleteIdsMapper(successIds))
    }

    // ==================== 回调类 ====================

    /**
     * 收藏回调
     */
    private class CollectCallback(
        private val showToast: Boolean,
        private val successCallback: (() -> Unit)?,
        private val errorCallback: ((BaseLunaError) -> Unit)?
    ) : BaseSyncService.SyncCallback {
        /**
         * Shows the collect toast only when showToast is true, then runs the caller's success
         * lambda if one was given.
         */
        override fun onComplete() {
            if (showToast) {
                ToastHelper.showToast(ArchResIds.string.track_collect)
            }
            successCallback?.invoke()
        }

        /**
         * The throwable is converted once, so the error that is shown and the one passed to the
         * caller are the same object.
         */
        override fun onError(throwable: Throwable) {
            val error = ErrorConverter.toLunaError(throwable)
            SyncErrorHandler.showError(error)
            errorCallback?.invoke(error)
        }
    }

    /**
     * 取消收藏回调
     */
    private class DeleteCallback(
        private val successCallback: (() -> Unit)?,
        private val errorCallback: ((BaseLunaError) -> Unit)?
    ) : BaseSyncService.SyncCallback {
        /**
         * This path shows no toast, unlike CollectCallback.
         */
        override fun onComplete() {
            successCallback?.invoke()
        }

        override fun onError(throwable: Throwable) {
            val error = ErrorConverter.toLunaError(throwable)
            SyncErrorHandler.showError(error)
            errorCallback?.invoke(error)
        }
    }

    /**
     * Ignores the response and returns the list that the batch steps filled. The list is held by
     * reference, so subscribing a second time would append to it again.
     */
    private class CollectIdsMapper(private val successIds: ArrayList<String>) :
        Function<CollectTrackResponse, ArrayList<String>> {
        override fun apply(response: CollectTrackResponse): ArrayList<String> {
            return successIds
        }
    }

    /**
     * Works like CollectIdsMapper, but for delete responses.
     */
    private class DeleteIdsMapper(private val successIds: ArrayList<String>) :
        Function<DeleteCollectedTrackResponse, ArrayList<String>> {
        override fun apply(response: DeleteCollectedTrackResponse): ArrayList<String> {
            return successIds
        }
    }

    /**
     * lazy builds the Retrofit service only on its first use, when a sync request is first made.
     */
    private val trackCollectApi: TrackCollectApi by lazy { RetrofitClient.createService(TrackCollectApi::class.java) }
}

/** The track collect service under the function name its callers use (collectSync). */
fun getCollectSync(): TrackCollectSync? = collectSync
