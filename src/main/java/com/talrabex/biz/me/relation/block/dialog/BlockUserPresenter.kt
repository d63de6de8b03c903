/*
 * Turns block and unblock requests into account actions. Each method ignores a null id; otherwise
 * it passes AccountManager.scheduleAction the scene name from eventContext, or "" when unset, plus
 * CLICK, and a block that logs the event and updates the user block sync. eventContext must be set
 * before a call, or logging is skipped and the scene name is empty.
 */
package com.talrabex.biz.me.relation.block.dialog

import com.talrabex.biz.me.relation.block.logger.UserBlackCancelEvent
import com.talrabex.biz.me.relation.block.logger.UserBlackEvent
import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.page.BaseViewModel
import com.talrabex.common.arch.sync.BlockStateHelper
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.logger.getLogger
import com.talrabex.common.tea.event.EnterMethod

/**
 * 屏蔽用户弹窗view model
 */
class BlockUserPresenter : BaseViewModel() {

    //先给一个空的，需要的时候塞入自定义的值
    var eventContext: EventContext? = null


    /**
     * Block user 拉黑用户
     *
     * @param userId funId
     */
    fun blockUser(userId: String?) {
        if (userId!= null) {
            // Logging and the block update happen only when scheduleAction runs this block.
            AccountManager.scheduleAction(
                eventContext?.sceneName?.sceneName ?: "",
                EnterMethod.CLICK.name
            ){
                eventContext?.getLogger()?.log(UserBlackEvent(userId))
                BlockStateHelper.getUserBlockSync()?.blockUser(userId)
            }
        }
    }

    /**
     * Unblock user 取消拉黑
     *
     * @param userId funId
     */
    fun unblockUser(userId: String?) {
        if (userId != null) {

            // Mirrors blockUser, but logs the cancel event and calls unblockUser.
            AccountManager.scheduleAction(
                eventContext?.sceneName?.sceneName ?: "",
                EnterMethod.CLICK.name
            ){
                eventContext?.getLogger()?.log(UserBlackCancelEvent(userId))
                BlockStateHelper.getUserBlockSync()?.unblockUser(userId)
            }

        }
    }
}
