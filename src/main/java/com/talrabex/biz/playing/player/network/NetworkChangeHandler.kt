/*
 * Reacts to network state changes for the player. A NetworkManager listener is registered in
 * onCreate and the same instance is removed in destroy. On each connected event, it posts a
 * load-more request to the player service's executor. On a mobile connection with
 * PlayWithMobileConfig disabled, it also posts a stop. Disconnected events are ignored.
 */
package com.talrabex.biz.playing.player.network

import com.talrabex.biz.playing.common.config.PlayWithMobileConfig
import com.talrabex.biz.playing.player.network.service.PlayerNetworkService
import com.talrabex.biz.playing.player.service.PlayerServiceProvider
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.net.NetworkState
import com.talrabex.common.logger.LazyLogger
import com.ss.android.agilelogger.ALog

class NetworkChangeHandler : PlayerServiceProvider(),
    PlayerNetworkService{

    /**
     * Kept in a field so that destroy removes the exact lambda instance that onCreate added.
     */
    private val networkListener: (NetworkState) -> Unit = { event ->
        handleNetworkChange(event)
    }

    override fun onCreate(bid: String) {
        super<PlayerServiceProvider>.onCreate(bid)
        NetworkManager.addListener(networkListener)
    }



    /**
     * 当网络状态变化时，触发更新操作
     */
    private fun handleNetworkChange(event: NetworkState) {
        if (LazyLogger.logLevel() <= LazyLogger.LogLevel.INFO) {
            if (!LazyLogger.isInitialized()) {
                LazyLogger.init()
            }
            ALog.i(LazyLogger.formatTag("PlayerService"), "PlayerService-> onNetworkChanged(), event: $event")
        }
        if (!event.isConnected()) {
            return
        }

        // 网络连接后, 尝试加载更多播放内容
        getPlayerService()?.getExecutor()?.post3 {
            getPlayerService()?.maybeLoadMore()
        }

        if (event.isMobileConnected() && !PlayWithMobileConfig.isEnabled()) {
            // 如果网络切换到流量, 并且不允许使用流量, 这边执行停止播放
            getPlayerService()?.getExecutor()?.post3 {
                getPlayerService()?.stop()
            }
        }
    }

    override fun destroy() {
        super<PlayerServiceProvider>.destroy()
        // Unregisters the listener added in onCreate.
        NetworkManager.removeListener(networkListener)
    }
}
