/*
 * Runs RetrofitClient against a JDK HttpServer on a free local port, so real requests go out and
 * canned JSON comes back. serve installs the handler, starts the server and initialises the
 * client. It passes the server's URL, one header-adding interceptor and an error mapper that wraps
 * its cause in an IllegalStateException. Each test then builds a service and checks the request
 * body, the header and the parsed or mapped result. The server is stopped after every test.
 */
package com.talrabex.common.net.retrofit

import android.app.Application
import com.bytedance.retrofit2.b.a_2
import com.bytedance.retrofit2.client.b
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.POST
import com.sun.net.httpserver.HttpServer
import com.talrabex.common.arch.sync.net.CollectTrackResponse
import com.talrabex.common.arch.sync.net.TrackCollectApi
import com.talrabex.common.net.error.NetBusinessError
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RetrofitClientTest {
    /**
     * Port 0 lets the OS pick a free port, and the real port is read back from server.address once
     * the server has started.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    /**
     * Written by the server's handler when a request arrives and read by the test after the call
     * returns.
     */
    private var seenBody = ""
    private var seenHeader: String? = null

    /**
     * Call it once per test, before createService, because it starts the server and calls
     * RetrofitClient.init.
     */
    private fun serve(response: String): String {
        server.createContext("/") { exchange ->
            seenBody = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            seenHeader = exchange.requestHeaders.getFirst("x-test-client")
            val bytes = response.toByteArray()
            exchange.sendResponseHeaders(200, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val url = "http://127.0.0.1:${server.address.port}"
        // The test expects this interceptor to deliver the header x-test-client with the value
        // luna to the server.
        val addHeader = object : a_2 {
            override fun intercept(chain: a_2.a_3) =
                chain.a(chain.a().newBuilder().a(chain.a().headers + b("x-test-client", "luna")).b())
        }
        RetrofitClient.init(object : IApiHostProvider {
            override fun getBaseUrl() = url
        }, listOf(addHeader), { IllegalStateException("mapped", it) })
        return url
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun requestGoesOutSnakeCasedThroughInterceptorsAndComesBackParsed() {
        // status_code 0 is expected to read as success, and log_id is what getId returns.
        val url = serve("""{"status_code":0,"status_info":{"log_id":"log-1"}}""")
        val api = RetrofitClient.createService(url, TrackCollectApi::class.java)

        val response = api.collectTracks(TrackCollectApi.TrackIdsRequest(listOf("t1"))).blockingFirst()

        assertTrue(response.isSuccess())
        assertEquals("log-1", response.getId())
        // The body is expected in snake case, as track_ids, with nothing else in it.
        assertEquals("""{"track_ids":["t1"]}""", seenBody)
        assertEquals("luna", seenHeader)
    }

    @Test
    fun failedStatusBecomesBusinessErrorThroughTheMapper() {
        // A non-zero status_code is expected to fail the call even though HTTP returns 200. The
        // mapper then receives a NetBusinessError that carries the code and status_msg.
        val url = serve("""{"status_code":1000010,"status_info":{"status_msg":"no copyright"}}""")
        val api = RetrofitClient.createService(url, TrackCollectApi::class.java)

        // materialize turns the error into a notification, so blockingFirst returns it instead of
        // throwing.
        val error = api.collectTracks(TrackCollectApi.TrackIdsRequest(listOf("t1"))).materialize().blockingFirst().error

        // The outer error is the mapper's IllegalStateException, and its cause is the business
        // error built from the response.
        val cause = error!!.cause as NetBusinessError
        assertEquals("mapped", error.message)
        assertEquals(1000010, cause.statusCode)
        assertEquals("no copyright", cause.message)
    }

    /**
     * The same endpoint as TrackCollectApi, but declared to return a Single, so the client has to
     * adapt to that return type.
     */
    interface SingleTrackCollectApi {
        @POST("/luna/me/collection/track")
        fun collectTracks(@Body request: TrackCollectApi.TrackIdsRequest): Single<CollectTrackResponse>
    }

    @Test
    fun aServiceMethodDeclaringSingleGetsASingle() {
        val url = serve("""{"status_code":0,"status_info":{"log_id":"log-2"}}""")
        val api = RetrofitClient.createService(url, SingleTrackCollectApi::class.java)

        val response = api.collectTracks(TrackCollectApi.TrackIdsRequest(listOf("t1"))).blockingGet()

        assertEquals("log-2", response.getId())
    }
}
