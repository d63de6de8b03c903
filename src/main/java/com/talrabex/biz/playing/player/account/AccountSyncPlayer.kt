/*
 * Switches the player's queue when the account logs in or out. A nested listener is added to the
 * AccountManager in onCreate and removed in onDestroy. It forwards each state change through the
 * companion to handleAccountState, which runs the switch as a task on the player's executor.
 */
package com.talrabex.biz.playing.player.account

import com.talrabex.biz.playing.BasePlayer
import com.talrabex.biz.playing.CachedQueueStatus
import com.talrabex.biz.playing.player.account.service.AccountService
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.account.Account
import com.talrabex.common.account.AccountListener
import com.talrabex.common.account.AccountManager
import com.talrabex.common.account.AccountState

/**
 * 监听账号状态变更，并据此切换播放内容
 */
class AccountSyncPlayer: PlayerServiceProvider(), AccountService {
    // 是否启用同步
    private val syncEnabled = true
    /**
     * A single instance is kept so that removeListener in onDestroy receives the same object that
     * addListener received in onCreate.
     */
    private val accountListener: AccountListener = AccountStateListener(this)

    class AccountStateListener(private val player: AccountSyncPlayer): AccountListener {
        override fun onStateChanged(state: AccountState) {
            dispatchAccountState(this.player, state)
        }
        // Account changes on their own trigger nothing; only state changes move the queue.
        override fun onAccountChanged(account: Account) {}
    }

    /**
     * 注册账号状态监听
     */
    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        AccountManager.instance.addListener(accountListener)
    }
    override fun onDestroy() {
        super<PlayerServiceProvider>.onDestroy()
        AccountManager.instance.removeListener(accountListener)
    }

    /**
     * 响应状态变更
     */
    private fun handleAccountState(state: AccountState) {
        // If there is no player service, or it has no executor, the switch is dropped, not
        // retried.
        val player = getPlayerService() ?: return
        player.getExecutor()?.post3 {
            // This is read inside the posted task, so it reflects the moment of the switch, and is
            // passed to playSource in both branches.
            val playing: Boolean = player.isPlayingStatus()
            val dailyMixSource = DailyMixSource(cachedQueueStatus = CachedQueueStatus.DISABLE_CACHED_QUEUE)
            // 获取当前的 source，如果 null，使用默认的
            val playSource = (player.getPlaySource()?.getPlaySourceBuilder() as? BasePlayer)
                ?.setCachedQueueStatus(CachedQueueStatus.DISABLE_CACHED_QUEUE)?.build()
            // 执行队列内容切换
            when (state) {
                // On login, the current source is rebuilt with the cached queue disabled if its
                // builder is a BasePlayer. If there is no source or the cast fails, the daily mix
                // plays instead. This happens only while syncEnabled is true.
                AccountState.LOG_IN -> {
                    if (syncEnabled) {
                        player.playSource(playSource ?: dailyMixSource, playing, false)
                    }
                }
                // Logout does not check syncEnabled. It always plays the daily mix and passes true
                // where login passes false.
                AccountState.LOG_OUT -> {
                    // 登出时使用每日推荐替代
                    player.playSource(
                            dailyMixSource,
                            playing,
                            true
                    )
                }
                else -> {}
            }
        }
    }

    companion object {

        /**
         * Routes listener callbacks into the private handler.
         */
        fun dispatchAccountState(player: AccountSyncPlayer, state: AccountState) {
            player.handleAccountState(state)
        }
    }
}
