package com.talrabex.biz.main.init.region

import android.app.Application
import android.os.Looper
import appserver.AppTestBase
import com.talrabex.biz.main.init.config.SettingsConfigApi
import com.talrabex.biz.main.init.net.ApiHostProvider
import com.talrabex.common.net.retrofit.RetrofitClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RegionInterceptorTest : AppTestBase() {
    private fun call(): Boolean? {
        // as SettingsRepository asks for its API, by the settings host (here the server stand-in)
        runCatching {
            RetrofitClient.createService("https://${server.host()}/", SettingsConfigApi::class.java).loadConfig().blockingFirst()
        }
        shadowOf(Looper.getMainLooper()).idle()
        return RegionInterceptor.getRegionState().value
    }

    @After
    fun removeRegionInterceptor() = removeRegionInterceptorFromApiClient()

    @Test
    fun anAnswerFromOutsideTheSupportedRegionsTurnsTheRegionRestrictionOn() {
        // among the API client's interceptors, as NetInitTask sets them up
        val url = "https://${server.host()}"
        RetrofitClient.init(ApiHostProvider(url, url), listOf(RegionInterceptor), null)
        assertEquals(false, call())
        server.state["region_iso_code"] = "US"
        try {
            assertEquals(true, call())
        } finally {
            server.state.remove("region_iso_code")
        }
        assertEquals(false, call())
    }
}

/**
 * RetrofitClient keeps its interceptors for the whole run: left there, the interceptor would post
 * the region state from a later test's calls, and a post that the test's end drops leaves
 * LiveData's pending value set, so no later post reaches the state. The region tests take it out as
 * they end.
 */
internal fun removeRegionInterceptorFromApiClient() {
    val interceptors = RetrofitClient::class.java.getDeclaredField("interceptors").apply { isAccessible = true }
    (interceptors.get(RetrofitClient) as MutableList<*>).removeAll { it === RegionInterceptor }
}
