/*
 * Exposes four host names through SettingsConfigManager under the "host_config" entry, each getter
 * passing its own key and a built-in default host to getValue. As an object, HostConfig is one
 * shared instance for the whole app. Each getter first offers the read to PatchProxy and returns
 * that result when supported.
 */
package com.talrabex.biz.main.init.config

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.config.SettingsConfigManager
import com.talrabex.common.config.ConfigEntry
import com.talrabex.common.config.ErrorReporter

object HostConfig : ErrorReporter<String>("host_config", emptyMap(), true, SettingsConfigManager) {
    val apiHost: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4508)
            if (result.isSupported) {
                return result.result as String
            }

            // getValue receives the key and a default host. api_host and passport_host use the
            // same default string, so they match unless the config supplies different values.
            return getValue("api_host", "app-test.example")
        }

    val passportHost: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4510)
            if (result.isSupported) {
                return result.result as String
            }

            return getValue("passport_host", "app-test.example")
        }

    val lynxHost: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4507)
            if (result.isSupported) {
                return result.result as String
            }

            return getValue("lynx_host", "static-files.example")
        }

    val webHost: String
        get() {
            val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4506)
            if (result.isSupported) {
                return result.result as String
            }

            return getValue("web_host", "portal.example")
        }

    override fun entries(): List<ConfigEntry<Map<String, String>>> {
        val result = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4509)
        if (result.isSupported) {
            return result.result as List<ConfigEntry<Map<String, String>>>
        }

        // Returns an empty list. The hosts are read by key in the getters above rather than
        // declared as entries.
        return emptyList()
    }

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

}
