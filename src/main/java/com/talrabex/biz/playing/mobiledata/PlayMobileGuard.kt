/*
 * Play guard: the warning check reads PlayWithMobileConfig, whose stored value resolves to true,
 * so that condition always passes.
 */
package com.talrabex.biz.playing.mobiledata

import com.talrabex.biz.playing.common.config.PlayWithMobileConfig
import com.talrabex.biz.playing.common.config.PlayingBooleanConfig

/**
 * 处理播放时移动网络变化的策略模式
 */
class PlayMobileGuard : MobileDataPlayGuard() {
    override fun getConfig(): PlayingBooleanConfig {
        return PlayWithMobileConfig
    }
}
