/*
 * Returns the settings model stored for HeliosSettings, or a built-in default, and registers a
 * SettingsManager listener at most once, on the first call that passes a non-null provider.
 */
package com.bytedance.helios.settings

import com.bytedance.helios.api.config.AbstractSettingsModel
import com.bytedance.helios.api.config.PayRepoProvider
import com.bytedance.ies.abmock.SettingsListener
import com.bytedance.ies.abmock.SettingsManager
import com.bytedance.ies.abmock.annotations.Group
import com.bytedance.ies.abmock.annotations.Owner
import com.bytedance.ies.abmock.annotations.Title
import com.bytedance.ies.abmock.settings.SettingsKey
import java.util.concurrent.atomic.AtomicBoolean

@Owner("jane.doe")
@Title("Helios settings for PnS")
@SettingsKey("helios_settings")
object HeliosSettings {

    @Group("helios_settings")
    private val defaultModel = HeliosSettingsModel()

    private val listenerRegistered = AtomicBoolean(false)

    @JvmStatic
    fun getSettings(config: PayRepoProvider?): AbstractSettingsModel {
        val settings = SettingsManager.getInstance().getValue(HeliosSettings::class.java) as HeliosSettingsModel?
        registerListener(config)
        return settings ?: defaultModel
    }

    private fun registerListener(config: PayRepoProvider?) {
        // compareAndSet lets only one call through, even across threads; a null config returns
        // before the flag is touched, so a later call with a non-null config can still register.
        if (config == null || !listenerRegistered.compareAndSet(false, true)) return
        SettingsManager.getInstance().addListener(object : SettingsListener {
        })
    }
}
