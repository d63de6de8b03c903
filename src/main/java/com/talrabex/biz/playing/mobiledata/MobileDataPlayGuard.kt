/*
 * Reacts to mobile-data connection changes by showing the mobile-network toast when
 * shouldWarnMobile agrees; subclasses supply only the PlayingBooleanConfig that gates the warning.
 */
package com.talrabex.biz.playing.mobiledata

import com.talrabex.biz.playing.common.config.PlayMobileToastDate
import com.talrabex.biz.playing.common.config.PlayingBooleanConfig
import com.talrabex.common.arch.net.NetworkManager
import com.talrabex.common.arch.toast.ToastHelper

/**
 * 移动网络变化的通用处理器基类
 * 使用模板方法模式和策略模式来统一处理不同场景（播放/下载）的移动网络逻辑。
 */
abstract class MobileDataPlayGuard : MobileDataListener {

    /**
     * 模板方法，定义了处理移动网络变化的流程
     */
    override fun onMobileDataChanged(connected: Boolean) {
        // 如果连接状态是断开，则不需要任何操作
        if (!connected) {
            return
        }

        // 确定是否需要弹窗，子类通过实现getConfig()返回要检查的配置（播放或下载）
        if (shouldWarnMobile()) {
            ToastHelper.showToast(com.talrabex.biz.playing.R.string.network_toast_use_mobile_network_on_first, true)
            // Recording after showing makes shouldShowToast false until getNextMidnightMillis
            // moves past the recorded value. The date is shared, so the play and download guards
            // suppress each other.
            PlayMobileToastDate.recordToastDate()
        }
    }

    fun shouldWarnMobile(): Boolean {
        val config = getConfig() // 获取策略配置
        // Wifi takes precedence: with both links up, no warning is shown.
        return NetworkManager.isMobileConnected() &&
                !NetworkManager.isWifiConnected() &&
                config.getStoredValue() &&
                PlayMobileToastDate.shouldShowToast()
    }

    abstract fun getConfig(): PlayingBooleanConfig
}
