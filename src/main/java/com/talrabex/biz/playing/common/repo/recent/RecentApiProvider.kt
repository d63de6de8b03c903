/*
 * Singleton initializer passed directly to lazy(): each invoke() asks RetrofitClient for a new
 * RecentApi service, and the repository's delegate caches the first one.
 */
package com.talrabex.biz.playing.common.repo.recent

import com.talrabex.biz.playing.common.repo.recent.net.RecentApi
import com.talrabex.common.net.retrofit.RetrofitClient

class RecentApiProvider private constructor() : () -> RecentApi {
    companion object {
        @JvmField
        val INSTANCE = RecentApiProvider()
    }

    override fun invoke(): RecentApi {
        return RetrofitClient.createService(RecentApi::class.java)
    }
}
