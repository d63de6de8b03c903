/*
 * Checks how each LoadStrategy combines a cache Observable with a server Observable. The default
 * strategy emits server data and falls back to the cache on a network error. cacheFirst emits the
 * cache and then the server, and networkFirst emits the server's data, or the cache when the
 * server fails. A server error whose code forbids the cache reaches the subscriber instead of
 * cached data.
 */
package com.talrabex.common.arch.load

import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.load.strategy.LoadStrategy
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LoadStrategyTest {
    private val cache = Observable.just("cached")
    private val server = Observable.just("fresh")
    /**
     * Built from 2100101, the code ErrorConverter gives an offline transport failure, so the
     * strategies fall back to the cache for it.
     */
    private val offline = Observable.error<String>(ErrorFactory.createSimpleError(2100101))

    @Test
    fun eachStrategyJoinsCacheAndServerAsItsNameSays() {
        assertEquals(listOf("fresh"), LoadStrategy.defaultStrategy().load(cache, server).toList().blockingGet())
        assertEquals(listOf("cached"), LoadStrategy.defaultStrategy().load(cache, offline).toList().blockingGet())
        assertEquals(listOf("cached", "fresh"), LoadStrategy.cacheFirst().load(cache, server).toList().blockingGet())
        assertEquals(listOf("cached"), LoadStrategy.networkFirst().load(cache, offline).toList().blockingGet())
        assertEquals(listOf("fresh"), LoadStrategy.networkFirst().load(cache, server).toList().blockingGet())
    }

    @Test
    fun aServerErrorThatForbidsTheCacheReachesTheCaller() {
        // 1000005 is the code for which ErrorConverter.canUseCache returns false in
        // ErrorConverterTest.
        val cacheForbidden = Observable.error<String>(ErrorFactory.createSimpleError(1000005))
        // materialize turns the error into a notification so it can be collected. A single
        // notification proves that no cached item was emitted before the error.
        val error = LoadStrategy.networkFirst().load(cache, cacheForbidden).materialize().toList().blockingGet()
        assertEquals(1000005, (error.single().error as com.talrabex.common.arch.error.BaseLunaError).errorCode)
    }
}
