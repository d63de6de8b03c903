/*
 * Registers a startup task that initializes the Helios privacy library during the application's
 * onCreate stage. run builds a private HeliosConfig and passes it to HeliosApi together with the
 * application and app id. From then on the library calls back into that config for the device id
 * and the settings model. When its rules change, the config forwards to PrivacyRuleNotifier, which
 * reports the current scene states back to the library.
 */
package com.talrabex.biz.privacy

import android.app.Application
import com.bytedance.helios.api.HeliosApi
import com.bytedance.helios.api.config.AbstractHeliosConfig
import com.bytedance.helios.api.config.AbstractSettingsModel
import com.bytedance.helios.api.config.HeliosApiConfig
import com.bytedance.helios.api.config.HeliosSettingsConfig
import com.bytedance.helios.settings.HeliosSettings
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.DeviceManager
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

class HeliosInitTask(
    private val application: Application,
) : InitTask(application, "HeliosInitTask", false) {
    override fun getStage(): InitStage = ApplicationOnCreate

    override fun run() {
        initHelios()
    }

    private fun initHelios() {
        HeliosApi.getInstance().init(
            HeliosConfig(),
            HeliosApiConfig(application, AppInfoHolder.appId, true),
        )
    }

    /**
     * Holds no state of its own, so getDeviceId reads DeviceManager at the moment the library asks
     * rather than when the task runs.
     */
    private class HeliosConfig : AbstractHeliosConfig() {
        override fun getDeviceId(): String? {
            return DeviceManager.deviceId
        }

        override fun createSettingsModel(config: HeliosSettingsConfig): AbstractSettingsModel {
            return HeliosSettings.getSettings(config)
        }

        override fun onRuleChanged() {
            PrivacyRuleNotifier.notifyRuleChanges()
        }
    }
}
