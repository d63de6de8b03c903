/*
 * Sends follow and unfollow requests for single users through a base sync service and turns each
 * server reply into the status stored for that user. The public follow methods hand setState a
 * change holding the old and the target status. syncToServer, resolveResponse and resolveError are
 * the overrides that send that change and read the result. followOrRetry sends a block-related
 * failure into followWhenReady, which asks to unblock and then calls followUser again. The two
 * fetch methods page through follower and following lists using the shared mappers.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.error.BaseLunaError
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.net.entity.ArtistItemInfo
import com.talrabex.common.arch.sync.net.UserFollowApi
import com.talrabex.common.arch.sync.net.UserFollowResponse
import com.talrabex.common.arch.thread.ThreadPools
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.sync.BaseSyncService
import com.talrabex.common.sync.BaseSyncService.SyncCallback
import com.talrabex.common.sync.NotifyStrategy
import io.reactivex.Observable

class UserFollowSync : BaseSyncService<FollowStatusChange, UserFollowResponse>(
    NotifyStrategy.STRICT
) {

    /**
     * The API service is created on the first getApi call and reused after that.
     */
    private val apiLazy = lazy { RetrofitClient.createService(UserFollowApi::class.java) }

    override fun syncToServer(states: List<Pair<String, FollowStatusChange>>): Observable<UserFollowResponse> {
        // Only the first queued pair is sent, so states must not be empty or indexing throws. Its
        // newStatus picks the request, and any status other than NONE or FOLLOWING falls back to
        // the unfollow call.
        return when (states[0].second.newStatus) {
            FollowStatus.NONE -> getApi().cancelFollowUser(states[0].first)
            FollowStatus.FOLLOWING -> getApi().followUser(states[0].first)
            else -> getApi().cancelFollowUser(states[0].first) // 默认为取消关注
        }
    }

    fun followUser(
        oldStatus: FollowStatus,
        toUserId: String?,
        followSuccessCallback: (() -> Unit)?,
        followFailedCallback: ((BaseLunaError) -> Unit)?
    ) {
        // A null user id returns before any state is set, so neither callback runs. On error, the
        // message is shown before the failure callback receives the converted error.
        setState(toUserId ?: return, FollowStatusChange(oldStatus, FollowStatus.FOLLOWING), object : SyncCallback {
            override fun onComplete() {
                followSuccessCallback?.invoke()
            }

            override fun onError(throwable: Throwable) {
                val error = throwable.toLunaError()
                SyncErrorHandler.showError(error)
                followFailedCallback?.invoke(error)
            }
        })
    }
    fun followOrRetry(
        oldStatus: FollowStatus,
        toUserId: String?,
        followSuccessCallback: (() -> Unit)?,
        followFailedCallback: ((BaseLunaError) -> Unit)?
    ) {
        setState(toUserId ?: return, FollowStatusChange(oldStatus, FollowStatus.FOLLOWING), object : SyncCallback {

            override fun onComplete() {
                followSuccessCallback?.invoke()
            }

            override fun onError(throwable: Throwable) {
                val error = throwable.toLunaError()
                // A block-related failure is neither shown nor passed to the failure callback
                // here. Instead, followWhenReady is posted to the main-thread executor.
                if (FollowToBlockUserCheckTool.isFollowToBlockError(error)) {
                    ThreadPools.getMainThreadExecutor().execute {
                        followWhenReady(oldStatus, toUserId, followSuccessCallback, followFailedCallback)
                    }
                } else {
                    SyncErrorHandler.showError(error)
                    followFailedCallback?.invoke(error)
                }
            }
        })
    }

    /**
     * 关注需满足一些条件才可以
     */
    fun followWhenReady(
        oldStatus: FollowStatus,
        toUserId: String?,
        followSuccessCallback: (() -> Unit)?,
        followFailedCallback: ((BaseLunaError) -> Unit)?
    ) {
        // On confirm, the user is unblocked and then followed again through followUser, not
        // followOrRetry, so a second block error is shown and failed rather than looping. If
        // userBlockSync is null, nothing runs and no callback fires. An unblock failure reaches
        // the callback without a shown message.
        FollowToBlockUserCheckTool.showCancelBlockDialog(onConfirm = {
            BlockStateHelper.userBlockSync?.unblockUser(toUserId, object : SyncCallback {
                override fun onComplete() {
                    followUser(oldStatus, toUserId, followSuccessCallback, followFailedCallback)
                }

                override fun onError(throwable: Throwable) {
                    followFailedCallback?.invoke(throwable.toLunaError())
                }
            })

        }, onCancel = {
            followFailedCallback?.invoke(ErrorFactory.createSimpleError(2000002, "cancel"))
        })
    }

    /**
     * 取消关注用户
     */
    fun unfollowUser(
        oldStatus: FollowStatus,
        toUserId: String?,
        unfollowSuccessCallback: (() -> Unit)? = null,
        unfollowFailedCallback: ((BaseLunaError) -> Unit)? = null
    ) {
        // Same flow as followUser with NONE as the target status. Both callbacks default to null.
        setState(toUserId ?: return, FollowStatusChange(oldStatus, FollowStatus.NONE), object : SyncCallback {
            override fun onComplete() {
                unfollowSuccessCallback?.invoke()
            }

            override fun onError(throwable: Throwable) {
                val error = throwable.toLunaError()
                SyncErrorHandler.showError(error)
                unfollowFailedCallback?.invoke(error)
            }
        })
    }

    override fun resolveResponse(
        response: UserFollowResponse,
        states: List<Pair<String, FollowStatusChange>>
    ): List<Pair<String, FollowStatusChange>> {
        // Finds the queued change for the user named in the reply and overwrites its newStatus in
        // place with the resolved server status.
        val change = states.find { response.toUserId == it.first }?.second?.apply {
            newStatus = resolveStatus(this, response)
        }
        // The toast appears only when the resolved status is one of the two request statuses.
        if (change?.newStatus == FollowStatus.FOLLOW_REQUEST || change?.newStatus == FollowStatus.FOLLOW_EACH_OTHER_REQUEST) {
            ToastHelper.showToast(ArchResIds.string.follow_requesting_toast)
        }
        // Always returns exactly one pair. A missing toUserId becomes an empty key, and an
        // unmatched user gets a NONE-to-NONE change.
        return listOf((response.toUserId ?: "") to (change ?: FollowStatusChange(FollowStatus.NONE, FollowStatus.NONE)))
    }

    private fun resolveStatus(change: FollowStatusChange, response: UserFollowResponse): FollowStatus {
        // 取关互相关注中的人，需要特殊处理
        return if (change.oldStatus == FollowStatus.FOLLOW_EACH_OTHER && response.followStatus == FollowStatus.NONE.value) {
            FollowStatus.FOLLOWER
        } else {
            FollowStatus.fromValue(response.followStatus)
        }
    }

    /**
     * Every error maps to an empty list, so no user status is produced from a failed request.
     */
    override fun resolveError(t: Throwable, states: List<Pair<String, FollowStatusChange>>?): List<Pair<String, FollowStatusChange>> {
        return emptyList()
    }

    /**
     * userId defaults to empty and limit defaults to 20, while cursor must be given. Each response
     * is converted into a PageData page by the shared mapper.
     */
    fun fetchFollowers(userId: String = "", cursor: String, limit: Int = 20): Observable<PageData<ArtistItemInfo>> {
        return getApi().getFollower(userId, cursor, limit).map(FollowerListMapper.mapper)
    }

    fun fetchFollowing(userId: String = "", cursor: String, limit: Int = 20): Observable<PageData<ArtistItemInfo>> {
        return getApi().getFollowing(userId, cursor, limit).map(FollowingListMapper.mapper)
    }

    private fun getApi(): UserFollowApi = apiLazy.value

}
