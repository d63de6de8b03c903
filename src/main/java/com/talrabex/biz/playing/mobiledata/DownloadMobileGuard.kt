/*
 * Download guard: the shared warning check reads DownloadWithMobileConfig, whose stored value
 * resolves to true, so that condition always passes.
 */
package com.talrabex.biz.playing.mobiledata

import com.talrabex.biz.playing.common.config.DownloadWithMobileConfig
import com.talrabex.biz.playing.common.config.PlayingBooleanConfig

/**
 * 处理下载时移动网络变化的策略模式
 */
class DownloadMobileGuard : MobileDataPlayGuard() {
    override fun getConfig(): PlayingBooleanConfig {
        return DownloadWithMobileConfig
    }
}
