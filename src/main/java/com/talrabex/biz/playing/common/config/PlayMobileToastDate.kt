/*
 * Records the getNextMidnightMillis value when the mobile-network toast is shown, and compares
 * later values to it to throttle that toast.
 */
package com.talrabex.biz.playing.common.config

import com.talrabex.common.config.ConfigOption
import com.talrabex.common.config.LocalSettingsConfigManager as DefaultConfigManager
import com.talrabex.common.config.LongConfig
import com.talrabex.common.util.TimeFormatter

/**
 * 上次弹出移动网络播放提示的日期
 */
object PlayMobileToastDate : LongConfig(
    name = "play_with_mobile_toast_date",
    defaultValue = 0L,
    cacheInMemory = false,
    configManager = DefaultConfigManager
) {
    override fun getOptions(): List<ConfigOption<Long>> = emptyList()

    /**
     * 判断是否应该显示Toast提示
     * @return 如果时间戳大于存储的日期则返回true，否则返回false
     */
    fun shouldShowToast(): Boolean {
        // False while getNextMidnightMillis still equals the recorded value; true once it moves
        // past it, or with the default 0.
        return TimeFormatter.getNextMidnightMillis() > resolveValue()
    }

    // 记录toast日期
    fun recordToastDate() {
        updateValue(TimeFormatter.getNextMidnightMillis())
    }
}
