/*
 * Builds the explore tab's discover-block request in three loading modes: cache first then remote,
 * remote only, or local only. Each public fetch method passes its strategy to requestBlocks, which
 * wraps the API call in a CachedNetRequest keyed by request path. Every method first asks
 * PatchProxy whether a patched version is registered through quickRedirect, and if one is, it
 * returns that result instead of running its own body. The Retrofit service is built lazily and
 * reused for the life of the repository.
 */
package com.talrabex.biz.explore.tab

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.biz.explore.tab.net.DiscoverResponse
import com.talrabex.biz.explore.tab.net.ExploreApi
import com.talrabex.common.arch.load.strategy.LoadStrategy
import com.talrabex.common.arch.net.cache.CachedNetRequest
import com.talrabex.common.arch.net.cache.PathCacheKeyProvider
import com.talrabex.common.arch.page.BaseRepository
import com.talrabex.common.arch.user_plugin.UserPlugin
import com.talrabex.common.net.retrofit.RetrofitClient
import io.reactivex.Observable

class ExploreRepository : BaseRepository(), UserPlugin {

    /**
     * Kotlin's default lazy is synchronized, so the service is created once, on the first
     * getExploreApi call, even when several threads call it.
     */
    private val apiLazy = lazy {
        RetrofitClient.createService(ExploreApi::class.java)
    }

    /**
     * Default load path: uses a cached response when one is available and otherwise goes to the
     * network.
     */
    fun fetchBlocks(): Observable<DiscoverResponse> {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3358)
        return if (result.isSupported) {
            result.result as Observable<DiscoverResponse>
        } else {
            requestBlocks(LoadStrategy.fromCacheOrRemote())
        }
    }

    fun fetchRemoteBlocks(): Observable<DiscoverResponse> {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3359)
        return if (result.isSupported) {
            result.result as Observable<DiscoverResponse>
        } else {
            requestBlocks(LoadStrategy.remoteOnly())
        }
    }

    fun fetchLocalBlocks(): Observable<DiscoverResponse> {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3361)
        return if (result.isSupported) {
            result.result as Observable<DiscoverResponse>
        } else {
            requestBlocks(LoadStrategy.localOnly())
        }
    }

    /**
     * The three-hour lifetime is passed in milliseconds: 3 * 60 * 60 * 1000 = 10,800,000.
     */
    private fun requestBlocks(loadStrategy: LoadStrategy): Observable<DiscoverResponse> {
        val result = PatchProxy.proxy(arrayOf(loadStrategy), this, quickRedirect, false, 3362)
        return if (result.isSupported) {
            result.result as Observable<DiscoverResponse>
        } else {
            // Cached response stays valid for three hours
            CachedNetRequest(
                getExploreApi().getDiscoverBlocks(),
                DiscoverResponse::class.java,
                loadStrategy,
                PathCacheKeyProvider(),
                3 * 60 * 60 * 1000L,
                false
            )
        }
    }

    private fun getExploreApi(): ExploreApi {
        val result = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3360)
        return if (result.isSupported) {
            result.result as ExploreApi
        } else {
            apiLazy.value
        }
    }

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
