/*
 * Builds and caches one q per URL and creates service interfaces from them. init must run first:
 * it stores the host provider, appends the interceptors and sets the exception mapper that
 * getRetrofit reads when it builds a new entry. createService without a URL goes through the lazy
 * default, which asks the host provider for its base URL, so it throws IllegalStateException
 * before init. Each method with a PatchProxy check returns the proxy's result instead of running
 * its body whenever the proxy reports the call as supported.
 */
package com.talrabex.common.net.retrofit

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.retrofit2.q
import com.bytedance.ttnet.f.c
import com.bytedance.ttnet.utils.RetrofitUtils
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.talrabex.common.net.retrofit.adapter.RxCallAdapterFactory

object RetrofitClient {
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private var apiHostProvider: IApiHostProvider? = null

    private val clientFactory = ClientFactory

    private var exceptionMapper: ((Throwable) -> Throwable)? = null

    private val retrofitCache = HashMap<String, q>()

    /**
     * Built on first access and then reused; because it goes through getRetrofit it also lands in
     * retrofitCache under the base URL. If getApiHostProvider throws, Kotlin's lazy stays
     * uninitialized and tries again on the next access.
     */
    private val defaultRetrofit: Lazy<q> = lazy {
        getRetrofit(getApiHostProvider().getBaseUrl(), clientFactory)
    }

    private val interceptors = ArrayList<com.bytedance.retrofit2.b.a_2>()

    fun <T> createService(service: Class<T>): T {
        val proxy = PatchProxy.proxy(arrayOf(service), this, changeQuickRedirect, false, 17987)
        if (proxy.isSupported) {
            return proxy.result as T
        }
        return getDefaultRetrofit().create(service)
    }

    fun <T> createService(url: String, service: Class<T>): T {
        val proxy = PatchProxy.proxy(arrayOf(url, service), this, changeQuickRedirect, false, 17993)
        if (proxy.isSupported) {
            return proxy.result as T
        }
        return getRetrofit(url, clientFactory).create(service)
    }

    /**
     * Returns the cached entry for url or builds and stores one; synchronized so two threads
     * asking for a new url at once build it only once.
     */
    @Synchronized
    private fun getRetrofit(
        url: String, clientFactory: com.bytedance.retrofit2.client.a_2.a_3?): q {
        val proxy = PatchProxy.proxy(
            arrayOf(
                url,
                clientFactory
            ), this, changeQuickRedirect, false, 17988
        )
        if (proxy.isSupported) {
            return proxy.result as q
        }
        var retrofit: q? = retrofitCache[url]
        if (retrofit == null) {
            // LOWER_CASE_WITH_UNDERSCORES maps a field such as statusMessage to the JSON key
            // status_message.
            val converterFactory = com.bytedance.frameworks.baselib.network.http.b.a.a.a_2.a(
                GsonBuilder()
                    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                    .create()
            )
            // Without a mapper errors pass through unchanged. The mapper is read at build time, so
            // an entry built before init keeps the identity mapper.
            val networkCallFactory = RxCallAdapterFactory.create(exceptionMapper ?: { it })
            val created: q = RetrofitUtils.a(
                url,
                interceptors,
                converterFactory,
                networkCallFactory,
                if (clientFactory == null) this.clientFactory else clientFactory
            )
            retrofitCache[url] = created
            retrofit = created
        }
        return retrofit
    }

    private fun getDefaultRetrofit(): q {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 17992)
        return if (proxy.isSupported) {
            proxy.result as q
        } else defaultRetrofit.value
    }

    fun getVersion(): String {
        return "2022-03-15"
    }

    fun getApiHostProvider() : IApiHostProvider {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 17995)
        if (proxy.isSupported) {
            return proxy.result as IApiHostProvider
        }
        return apiHostProvider ?: throw IllegalStateException("mApiHostController not init")
    }

    /**
     * Calling init more than once appends the interceptors again and replaces the provider and
     * mapper.
     */
    fun init(
        apiHostProvider: IApiHostProvider,
        interceptors: List<com.bytedance.retrofit2.b.a_2>,
        exceptionMapper: ((Throwable) -> Throwable)?) {
        if (PatchProxy.proxy(
                arrayOf(
                    apiHostProvider,
                    interceptors,
                    exceptionMapper
                ), this, changeQuickRedirect, false, 17991
            ).isSupported
        ) {
            return
        }
        this.apiHostProvider = apiHostProvider
        this.interceptors.addAll(interceptors)
        this.exceptionMapper = exceptionMapper
    }

    /**
     * Hands out a fresh c on each get call; it is the factory that both createService overloads
     * pass to getRetrofit.
     */
    object ClientFactory : com.bytedance.retrofit2.client.a_2.a_3 {
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun get(): com.bytedance.retrofit2.client.a_2? {
            return createClient()
        }

        fun createClient(): c {
            val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 17985)
            return if (proxy.isSupported) {
                proxy.result as c
            } else c()
        }
    }
}
