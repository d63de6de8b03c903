// Stand-in for the Helios privacy SDK's missing core (not served): the host's configuration types.
package com.bytedance.helios.api.config

import android.app.Application

/** The settings the host builds for Helios. */
open class AbstractSettingsModel {
    open val enabled: Boolean = true
}

/** What Helios hands the host when it asks for settings (HeliosSettingsConfig's base name). */
open class PayRepoProvider

class HeliosSettingsConfig : PayRepoProvider()

/** The host's side of Helios: its device id, its settings and its rule updates. */
abstract class AbstractHeliosConfig {
    abstract fun getDeviceId(): String?
    abstract fun createSettingsModel(config: HeliosSettingsConfig): AbstractSettingsModel
    abstract fun onRuleChanged()
}

class HeliosApiConfig(val application: Application, val appId: String?, val isMainProcess: Boolean)
