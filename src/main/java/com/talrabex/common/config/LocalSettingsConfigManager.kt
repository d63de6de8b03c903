package com.talrabex.common.config

import com.talrabex.common.arch.config.StorageConfigManager

/** The settings the user keeps on this device (LocalSettingsRepository). */
object LocalSettingsConfigManager : StorageConfigManager()
