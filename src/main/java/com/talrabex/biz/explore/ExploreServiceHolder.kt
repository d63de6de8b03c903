package com.talrabex.biz.explore

import com.ss.android.ugc.aweme.framework.services.e

/**
 * Repeats the lookup keyed by IExploreService's class on every call; nothing is cached here.
 */
fun getExploreService(): IExploreService {
    return e.a().a(IExploreService::class.java)
}
