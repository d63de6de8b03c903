/*
 * Chooses the base URL each time it is asked, not at construction: the BOE host while the
 * environment config reports BOE, otherwise the production host.
 */
package com.talrabex.biz.main.init.net

import com.talrabex.common.arch.config.EnvironmentConfig
import com.talrabex.common.net.retrofit.IApiHostProvider

class ApiHostProvider(
    private val mProductionApiHost: String,
    private val mBoeApiHost: String
) : IApiHostProvider {
    override fun getBaseUrl(): String {
        return if (EnvironmentConfig.instance.isBoe()) mBoeApiHost else mProductionApiHost
    }
}
