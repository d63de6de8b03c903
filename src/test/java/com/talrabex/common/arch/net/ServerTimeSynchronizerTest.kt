/*
 * Sends a request through RetrofitClient to the test server while the server's clock runs an hour
 * ahead. It checks that ServerTimeSynchronizer, installed as an interceptor, moves the app's
 * server time forward by that offset, and that VideoPlayInfo.isExpired judges expiry against that
 * server time. The @After resets the server clock, which is shared, so later tests see no offset.
 */
package com.talrabex.common.arch.net

import android.app.Application
import appserver.AppServer
import appserver.AppTestBase
import com.talrabex.biz.main.init.net.ApiHostProvider
import com.talrabex.common.arch.db.entity.VideoPlayInfo
import com.talrabex.common.arch.sync.net.ShareApi
import com.talrabex.common.arch.sync.net.ShareCountRequest
import com.talrabex.common.arch.sync.net.ShareItem
import com.talrabex.common.net.retrofit.RetrofitClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerTimeSynchronizerTest : AppTestBase() {
    @After
    fun serverClockBack() {
        AppServer.clockAheadSeconds = 0
    }

    @Test
    fun theAppClockFollowsTheTimeApiAnswersCarry() {
        // 3600 seconds ahead, so the expected offset is about 3_600_000 ms.
        AppServer.clockAheadSeconds = 3600
        val url = "https://" + server.host()
        // As NetInitTask sets the client up: the synchronizer is one of its interceptors.
        RetrofitClient.init(ApiHostProvider(url, url), listOf(ServerTimeSynchronizer), null)
        // expireAt is in seconds, 1800 past the local now, so the play info counts as expired only
        // by a clock more than 30 minutes ahead.
        val play = VideoPlayInfo().apply { expireAt = System.currentTimeMillis() / 1000 + 1800 }

        // The response to this share report is what the synchronizer reads the server time from.
        RetrofitClient.createService("$url/", ShareApi::class.java)
            .reportShareCount(ShareCountRequest(listOf(ShareItem("track", "t1")), "copy_link"))
            .blockingFirst()

        val ahead = ServerTimeSynchronizer.getServerTime() - System.currentTimeMillis()
        // The window from 3_598_000 to 3_601_000 ms allows for whole-second rounding of the server
        // time and for the time the request took.
        assertTrue("ahead by $ahead ms", ahead in 3_598_000L..3_601_000L)
        // A play url good for 30 more minutes by this machine's clock has expired by the server's.
        assertTrue(play.isExpired())
    }
}
