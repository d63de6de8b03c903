/*
 * Syncs user block state with the server, using 1 for blocked and 0 for not blocked. blockUser and
 * unblockUser pass that value to setState, and syncToServer maps it to the block or cancel API
 * call. resolveResponse and resolveError toast the outcome and return state pairs, while
 * fetchBlockUserList pages through blocked users on the same lazily built API.
 */
package com.talrabex.common.arch.sync

import com.talrabex.common.arch.R
import com.talrabex.common.arch.error.toLunaError
import com.talrabex.common.arch.load.PageData
import com.talrabex.common.arch.load.toPageData
import com.talrabex.common.arch.net.entity.user.UserBrief
import com.talrabex.common.arch.sync.net.BlockUserResponse
import com.talrabex.common.arch.sync.net.UserBlockApi
import com.talrabex.common.arch.toast.ToastHelper
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.sync.BaseSyncService
import com.talrabex.common.sync.NotifyStrategy
import com.talrabex.common.util.ext.getString4

class UserBlockSync : BaseSyncService<Int, BlockUserResponse>(NotifyStrategy.STRICT) {
    companion object

    private val apiLazy = lazy {
        RetrofitClient.createService(UserBlockApi::class.java)
    }

    override fun syncToServer(states: List<Pair<String, Int>>): io.reactivex.Observable<BlockUserResponse> {
        // Reads only the first pair, so states must hold at least one. Any value other than 0 or
        // 1, such as 2, falls through to cancelBlock.
        val state = states[0].second
        val id = states[0].first
        return when {
            isCancelBlockState(state) -> getBlockApi().cancelBlock(id)
            isBlockState(state) -> getBlockApi().addBlock(id)
            else -> getBlockApi().cancelBlock(id)
        }
    }

    override fun resolveResponse(response: BlockUserResponse, states: List<Pair<String, Int>>): List<Pair<String, Int>> {
        // The toast follows the server's isBlockByMe, and the returned pair carries the server's
        // blockByMe for the user id it reports.
        val toast = if (response.isBlockByMe) {
            R.string.block_success.getString4()
        } else {
            R.string.cancel_block_success.getString4()
        }
        ToastHelper.showToast(toast)
        return listOf(Pair(response.toUserId ?: "", response.blockByMe))
    }

    /**
     * Two codes share one failure message, one code gets a count-limit message, and any other code
     * shows the server message; no state pairs are returned on failure.
     */
    override fun resolveError(t: Throwable, states: List<Pair<String, Int>>?): List<Pair<String, Int>> {
        val error = t.toLunaError()
        val toast = when (error.errorCode) {
            1000023, 1000024 -> R.string.block_fail_common.getString4()
            1000044 -> R.string.block_fail_count_limit.getString4()
            else -> error.msg ?: ""
        }
        ToastHelper.showToast(toast)
        return emptyList()
    }

    private fun getBlockApi(): UserBlockApi {
        return apiLazy.value
    }

    /**
     * 获取拉黑用户列表
     */
    fun fetchBlockUserList(cursor: String, limit: Int = 20): io.reactivex.Observable<PageData<UserBrief>> {
        return getBlockApi()
            .getBlockUserList(cursor, limit)
            .map {
                // Every user on this list is blocked by the current user, so the flag is set
                // before the page is wrapped with hasMore and nextCursor.
                it.users.forEach { user ->
                    user.userState.blockedByMe = true
                }
                it.users.toPageData(null, it.hasMore, it.nextCursor)
            }
    }

    /**
     * 拉黑用户
     */
    fun blockUser(userId:String?){
        // A null id is ignored; otherwise the value 1 is set, which isBlockState treats as block.
        userId?.apply {
            setState(userId, 1)
        }
    }

    /**
     * 取消拉黑
     */
    fun unblockUser(userId:String?,callback: BaseSyncService.SyncCallback? = null){
        // Same as blockUser but with 0, the cancel-block value, and with an optional callback
        // passed on to setState.
        userId?.apply {
            setState(userId, 0,callback)
        }
    }
}
