/*
 * Persists the audio quality choice as its label string and offers four selectable qualities with
 * localized titles. Reads map a stored label back through AudioQuality.fromLabel.
 */
package com.talrabex.biz.playing.common.config

import com.talrabex.biz.playing.R as PlayingResources
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.config.CachedConfig
import com.talrabex.common.config.ConfigOption
import com.talrabex.common.config.LocalSettingsConfigManager as DefaultConfigManager
import com.talrabex.common.storage.Storage
import com.talrabex.common.util.ext.getString

object AudioQualitySetting : CachedConfig<AudioQuality>(
    name = "audio_quality",
    defaultValue = AudioQuality.AUTO,
    cacheInMemory = true,
    configManager = DefaultConfigManager
) {
    /**
     * Titles are looked up with getString on every call, so each list reflects the current string
     * resources.
     */
    override fun getOptions(): List<ConfigOption<AudioQuality>> {
        return listOf(
            ConfigOption(getString(PlayingResources.string.me_setting_online_audio_quality_auto), AudioQuality.AUTO),
            ConfigOption(getString(PlayingResources.string.me_setting_online_audio_quality_excellent), AudioQuality.EXCELLENT),
            ConfigOption(getString(PlayingResources.string.me_setting_online_audio_quality_good), AudioQuality.GOOD),
            ConfigOption(getString(PlayingResources.string.me_setting_online_audio_quality_regular), AudioQuality.REGULAR)
        )
    }

    override fun readFromStorage(storage: Storage, key: String, defaultValue: AudioQuality): AudioQuality {
        val qualityLabel = storage.getString(key, defaultValue.label)
        // An unknown label makes fromLabel return null, so the read falls back to the defaultValue
        // passed in (AUTO here) instead of failing.
        return AudioQuality.fromLabel(qualityLabel) ?: defaultValue
    }

    override fun writeToStorage(storage: Storage, key: String, value: AudioQuality) {
        // Stores the label, not the enum name or ordinal, so it must stay a value that fromLabel
        // accepts.
        storage.putString(key, value.label)
    }
}
