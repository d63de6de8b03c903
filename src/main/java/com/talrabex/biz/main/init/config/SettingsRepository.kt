package com.talrabex.biz.main.init.config

import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.PathCacheKeyProvider
import com.talrabex.common.storage.CompositeStorage
import com.talrabex.common.storage.Storage
import com.talrabex.common.storage.StorageProvider
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class SettingsRepository : StorageProvider {

    private fun getUserId(): String {
        return AccountManager.getUserId()
    }

    private fun createStorage(response: SettingsResponse): Storage {
        return SettingsStorage(response)
    }

    override fun observeStorage(refresh: Boolean): Observable<Storage> {
        // The settings host is a setting of the local host_config, as the api host is; read from the
        // local settings themselves, which reach HostConfig only once this load has started.
        val hosts = LocalStorage("user_config_" + getUserId()).getObject("host_config", Map::class.java, emptyMap<String, String>())
        val api = RetrofitClient.createService("https://" + (hosts["settings_host"] ?: "settings.example"), SettingsConfigApi::class.java)
        // refresh asks the network first; otherwise the cached response comes first, then the network's.
        val loadStrategy = if (refresh) LoadStrategy.networkFirst() else LoadStrategy.cacheFirst()
        //默认存储7天
        val NET_CACHE_TIMEOUT = 7 * 24 * 60 * 60 * 1000L
        val data = CachedNetRequest(api.loadConfig(), SettingsResponse::class.java, loadStrategy,
            PathCacheKeyProvider(), NET_CACHE_TIMEOUT, false)
            .map<Storage> {
                // The user's local storage is listed ahead of the server settings.
                CompositeStorage(listOf(LocalStorage("user_config_" + getUserId()), createStorage(it)))
            }
            .startWith(LocalStorage("user_config_" + getUserId()))
        return data
    }


}
