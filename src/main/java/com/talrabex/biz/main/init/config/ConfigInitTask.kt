/*
 * Registers a storage source with each of three config managers during the ApplicationOnCreate
 * stage. SettingsConfigManager gets a SettingsRepository, LocalSettingsConfigManager gets a
 * LocalSettingsRepository, and DeviceConfigManager gets a DeviceConfigSource. run calls the three
 * helpers in that fixed order. dependencies returns other task names as plain strings.
 */
package com.talrabex.biz.main.init.config

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.config.DeviceConfigManager
import com.talrabex.common.arch.config.SettingsConfigManager
import com.talrabex.common.arch.init.stage.ApplicationOnCreate
import com.talrabex.common.config.LocalSettingsConfigManager
import com.talrabex.common.init.InitStage
import com.talrabex.common.init.InitTask

class ConfigInitTask(context: Context) : InitTask(context, "ConfigInitTask", false) {

    override fun run() {
        // Every method here first calls PatchProxy. When it reports the call as supported, the
        // method returns at once, so none of the three managers is initialised by this task.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4503).isSupported) {
            return
        }
        initSettingsConfig()
        initLocalSettingsConfig()
        initDeviceConfig()
    }

    private fun initSettingsConfig() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4502).isSupported) {
            return
        }
        val source = SettingsRepository()
        SettingsConfigManager.init(source)
    }

    private fun initLocalSettingsConfig() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4500).isSupported) {
            return
        }
        val source = LocalSettingsRepository()
        LocalSettingsConfigManager.init(source)
    }

    private fun initDeviceConfig() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4501).isSupported) {
            return
        }
        val source = DeviceConfigSource()
        DeviceConfigManager.init(source)
    }

    override fun stage(): InitStage {
        // RefreshConfigTask, which calls SettingsConfigManager.refresh, uses the MessageQueueIdle
        // stage instead.
        return ApplicationOnCreate
    }

    override fun dependencies(): List<String> {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4504)
        if (result.isSupported) {
            return result.result as List<String>
        }
        // These names have the same form as the "ConfigInitTask" name this class passes to
        // InitTask.
        return listOf("AccountManagerInitTask", "DataManagerInitTask", "GsonInitTask")
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
