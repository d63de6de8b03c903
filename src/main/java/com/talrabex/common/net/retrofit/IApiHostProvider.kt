package com.talrabex.common.net.retrofit

/**
 * Gives RetrofitClient the base URL of the API host.
 */
interface IApiHostProvider {
    fun getBaseUrl(): String

    fun getHost(): String = getBaseUrl()
}
