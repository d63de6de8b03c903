package com.talrabex.biz.explore

import com.ss.android.ugc.aweme.framework.services.e

/**
 * Repeats the lookup keyed by IExploreService's class on every call; nothing is cached here.
 */
fun getExploreService(): IExploreService {
    return e.a().a(IExploreService::class.java)
}

/**
 * The explore service as its callers name it: ExploreServiceHolder.getExploreService() or
 * ExploreServiceHolder.exploreService.
 */
object ExploreServiceHolder {
    @JvmStatic
    fun getExploreService(): IExploreService? = e.a().a(IExploreService::class.java)

    val exploreService: IExploreService?
        @JvmName("exploreService") get() = getExploreService()
}
