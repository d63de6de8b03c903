package com.talrabex.biz.playing.common.config

import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.config.BooleanConfig

/**
 * Debug Setting
 */
object RecommendDebugInfoConfig : BooleanConfig(
    name = "recommend_debug_info_show",
    defaultValue = false,
    cacheInMemory = true,
    configManager = DeviceConfigManager.instance
)
