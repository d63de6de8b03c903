/*
 * Checks that increaseShareCount on the album sync service returns the local running count for an
 * id at once, 1 then 2. It also checks that each share is reported to the test server, whose count
 * for that album must reach 2.
 */
package com.talrabex.common.arch.sync

import android.app.Application
import appserver.AppTestBase
import com.talrabex.common.sync.SyncServiceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ShareCountSyncTest : AppTestBase() {
    @Test
    fun eachShareCountsLocallyAndIsReportedToTheServer() {
        val service = SyncServiceManager.getSyncService(AlbumSyncType::class.java)

        // The channel, wechat or copy_link, does not split the count: both add to the same album
        // id.
        assertEquals(1, service.increaseShareCount("share-test-album", "wechat"))
        assertEquals(2, service.increaseShareCount("share-test-album", "copy_link"))

        // The reports go out on the network client's threads.
        val deadline = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 seconds; if the count never arrives, the assert below
        // reports the failure.
        while (server.state["share_count_album_share-test-album"] != 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
        }
        assertEquals(2, server.state["share_count_album_share-test-album"])
    }
}
