// Stand-in for the JSB permission config loader (BDX bridge SDK, not served). A config is a JSON
// object mapping a page host to the methods granted to it. The local chain reads the cached config,
// else the host's built-in one; the remote chain posts the app's identity to the host's config URL
// and caches what it answers.
package com.bytedance.sdk.xbridge.auth.loader

import com.bytedance.sdk.xbridge.auth.IPermissionConfigProvider
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class PermissionConfigLoaderChain private constructor(
    private val remote: Boolean,
    private val provider: IPermissionConfigProvider
) {
    companion object {
        private const val CACHE_KEY = "permission_config"
        private val granted = ConcurrentHashMap<String, Set<String>>()

        fun createLoaderChain(remote: Boolean, provider: IPermissionConfigProvider) =
            PermissionConfigLoaderChain(remote, provider)

        fun isGranted(host: String, method: String) = granted[host]?.contains(method) == true
    }

    fun load() {
        val config = if (remote) fetchRemote() else {
            provider.provideLocalStorage()?.read(CACHE_KEY)?.takeIf { it.isNotEmpty() }
                ?: provider.provideBuiltInPermissionConfig()
        }
        apply(config)
    }

    private fun fetchRemote(): String? {
        val body = JSONObject().put("aid", provider.provideAppId()).put("device_id", provider.provideDeviceId())
            .put("app_version", provider.provideAppVersion()).put("namespaces", provider.provideNamespaces())
        val answer = provider.doPost(provider.provideRemoteConfigUrl(), null, "application/json", body.toString().toByteArray())
        if (!answer.isNullOrEmpty()) provider.provideLocalStorage()?.write(CACHE_KEY, answer)
        return answer
    }

    private fun apply(config: String?) {
        if (config.isNullOrEmpty()) return
        val json = try { JSONObject(config) } catch (e: Exception) { return }
        json.keys().forEach { host ->
            val methods = json.optJSONArray(host) ?: return@forEach
            granted[host] = (0 until methods.length()).map { methods.optString(it) }.toSet()
        }
    }
}
