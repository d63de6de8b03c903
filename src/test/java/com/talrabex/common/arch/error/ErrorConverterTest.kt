/*
 * Checks that ErrorConverter turns transport exceptions and server business errors into app error
 * objects with the expected code and message. It also checks that a business code decides whether
 * cached data may still be used or must be cleared. Each test builds its input with the cronet
 * helper or with NetBusinessError and calls ErrorConverter directly, after setUp has put the
 * Robolectric Application into AppContext.
 */
package com.talrabex.common.arch.error

import android.app.Application
import com.bytedance.frameworks.baselib.network.http.cronet.impl.CronetIOException
import com.talrabex.common.net.error.NetBusinessError
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.FileNotFoundException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ErrorConverterTest {

    @Before
    fun setUp() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
    }

    /**
     * Builds a CronetIOException whose body is a JSON object with base.net_error set to netError.
     * The message and the 503 are the same for every call, so only netError and the optional
     * status differ between cases.
     */
    private fun cronet(netError: Int, status: Int? = null) = CronetIOException(
        "net::ERR", 503, """{"base":{"net_error":$netError}}""",
        CronetIOException.RequestInfo().apply {
            // When status is null, b stays null; otherwise b gets a Status whose status field is
            // s. For example, cronet(-106, status = 503) sets 503.
            b = status?.let { s -> CronetIOException.Status().apply { this.status = s } }
        })

    @Test
    fun transportFailuresMapToTheAppsNetworkCodes() {
        val offline = ErrorConverter.toLunaError(cronet(-106))
        assertEquals(2100101, offline.errorCode)
        assertEquals("No network connection", offline.msg)
        // Each net_error value maps to its own app code: -7 gives 2100103 and -113 gives 2100106.
        assertEquals(2100103, ErrorConverter.toLunaError(cronet(-7)).errorCode)
        assertEquals(2100106, ErrorConverter.toLunaError(cronet(-113)).errorCode)
        // With a response status the request reached the server: its status code is kept.
        assertEquals(503, ErrorConverter.toLunaError(cronet(-106, status = 503)).errorCode)
        // An exception that is not a CronetIOException, here a missing file, gets 2100400.
        assertEquals(2100400, ErrorConverter.toLunaError(FileNotFoundException("x")).errorCode)
    }

    @Test
    fun businessErrorsKeepTheirCodeAndDecideTheCache() {
        val gone = NetBusinessError(1000005, "removed")
        assertEquals(1000005, ErrorConverter.toLunaError(gone).errorCode)
        assertEquals("removed", ErrorConverter.toLunaError(gone).msg)
        // Code 1000005 forbids the cache and asks for it to be cleared, while 1000013 below gives
        // the opposite answer on both calls.
        assertFalse(ErrorConverter.canUseCache(gone))
        assertTrue(ErrorConverter.maybeClearCache(gone))

        val other = NetBusinessError(1000013, "already there")
        assertTrue(ErrorConverter.canUseCache(other))
        assertFalse(ErrorConverter.maybeClearCache(other))
    }
}
