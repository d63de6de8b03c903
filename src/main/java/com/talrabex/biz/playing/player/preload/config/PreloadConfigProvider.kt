/*
 * Supplies the current PreloadConfig through a CachedConfig stored under "preload_config" with
 * SettingsConfigManager. The default value comes from an embedded JSON string, or from a blank
 * PreloadConfig if parsing gives null. Storage reads and writes the whole config as one object,
 * and the cache offers no options. The config getter asks the cache to resolve the value on every
 * read.
 */
package com.talrabex.biz.playing.player.preload.config

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.config.SettingsConfigManager
import com.talrabex.common.arch.util.JsonUtil
import com.talrabex.common.config.CachedConfig
import com.talrabex.common.config.ConfigOption
import com.talrabex.common.storage.Storage

class PreloadConfigProvider {
    private val storage: CachedConfig<PreloadConfig>
    /**
     * Returns the PatchProxy result when it reports support; otherwise the value comes from
     * resolveValue each time, so callers should read it again rather than hold an old instance.
     */
    val config: PreloadConfig
        get() {
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11899).let { if (it.isSupported) return it.result as PreloadConfig }
            return storage.resolveValue()
        }

    /**
     * These are the built-in defaults: grade 1.5, two startup audio tasks of 800 KB from offset 0,
     * and for each phase stop 5 and resume 20 with two tasks at download progress 10 and 100.
     * Foreground preloads more, smaller tasks (5×600, 3×1500) than background (1×1000, 1×2500).
     */
    private val configLazy = lazy {
        JsonUtil.fromJson3(
            """
            {
                "audio_grade": 1.5,
                "startup": [
                    {
                        "offset": 0,
                        "count": 2,
                        "type": "audio",
                        "size": 800
                    }
                ],
                "foreground_playing": {
                    "stop_threshold": 5,
                    "resume_threshold": 20,
                    "tasks": [
                        {
                            "download_progress": 10,
                            "offset": 1,
                            "count": 5,
                            "type": "audio",
                            "size": 600
                        },
                        {
                            "download_progress": 100,
                            "offset": 1,
                            "count": 3,
                            "type": "audio",
                            "size": 1500
                        }
                    ]
                },
                "background_playing": {
                    "stop_threshold": 5,
                    "resume_threshold": 20,
                    "tasks": [
                        {
                            "download_progress": 10,
                            "offset": 1,
                            "count": 1,
                            "type": "audio",
                            "size": 1000
                        },
                        {
                            "download_progress": 100,
                            "offset": 1,
                            "count": 1,
                            "type": "audio",
                            "size": 2500
                        }
                    ]
                }
            }
        """.trimIndent(),
            PreloadConfig::class.java
        )
    }

    /**
     * The nullable result lets init substitute a blank PreloadConfig.
     */
    private fun loadDefaultConfig(): PreloadConfig? {
        PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11898).let { if (it.isSupported) return it.result as PreloadConfig? }
        return configLazy.value
    }

    /**
     * Runs after configLazy is set because Kotlin initializes properties and init blocks in
     * declaration order; moving this block above configLazy would read it before assignment. The
     * default JSON is therefore parsed when the provider is built, not on first read.
     */
    init {
        val storage = object : CachedConfig<PreloadConfig>(
            "preload_config", loadDefaultConfig() ?: PreloadConfig(),
            true, SettingsConfigManager
        ) {
            // Returns an empty list, so no options are added.
            override fun getOptions(): List<ConfigOption<PreloadConfig>> {
                PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 11895).let { if (it.isSupported) return it.result as List<ConfigOption<PreloadConfig>> }
                return emptyList()
            }

            override fun writeToStorage(
                storage: Storage,
                key: String,
                value: PreloadConfig
            ) {
                if (PatchProxy.proxy(arrayOf(storage, key, value), this, changeQuickRedirect, false, 11897).isSupported) return
                // Writes the whole config as one object under key.
                storage.putObject(key, value)
            }

            override fun readFromStorage(
                storage: Storage,
                key: String,
                default: PreloadConfig
            ): PreloadConfig {
                PatchProxy.proxy(arrayOf(storage, key, default), this, changeQuickRedirect, false, 11896).let { if (it.isSupported) return it.result as PreloadConfig }
                // Reads the object back as PreloadConfig, passing default along to getObject.
                return storage.getObject(key, PreloadConfig::class.java, default)
            }
        }
        // Copies the local to the property so the val is assigned once, here.
        this.storage = storage
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
