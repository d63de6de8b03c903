/*
 * Reads the search settings stored as JSON text, with an empty JSON object as the default. Each
 * check parses the stored text anew into a small holder and reads one flag from it.
 */
package com.talrabex.biz.search.config

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.talrabex.common.arch.config.SettingsConfigManager
import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.util.JsonUtil
import com.talrabex.common.config.BaseConfig

// Kept as its JSON text: the stored configs hold plain values.
object SearchConfig : BaseConfig<String>(
    name = "search_config",
    default = JsonObject().toString(),
    cacheInMemory = true,
    configManager = SettingsConfigManager
){

    /**
     * True only when the flag is explicitly true; a null parse result or an absent field gives
     * false.
     */
    fun isGeneralEnabled() =
        loadConfig()?.enableGeneral == true

    private fun loadConfig(): SearchConfigInfo? {
        return JsonUtil.fromJson(getStoredValue(), object : TypeToken<SearchConfigInfo>() {}.type) as SearchConfigInfo?
    }

    private class SearchConfigInfo : BaseInfo {
        var enableGeneral: Boolean? = null
    }
}
