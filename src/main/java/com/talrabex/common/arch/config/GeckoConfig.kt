package com.talrabex.common.arch.config

import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.util.HostConfig

/**
 * Where the offline web resources (Gecko) of the app's pages come from: the app's API host, under
 * the app's id and its access key.
 */
object GeckoConfig {
    val instance: GeckoConfig get() = this

    val host: String get() = HostConfig.apiHost

    val appId: String get() = AppInfoHolder.appId

    val accessKey: String get() = "luna"

    /** 1 in the test (BOE) environment, 0 in production. */
    val envType: Int get() = if (EnvironmentConfig.isBoe) 1 else 0

    fun getGamePackGlobalAccessKey(): String = accessKey
}

typealias GeckoConfig2 = GeckoConfig
