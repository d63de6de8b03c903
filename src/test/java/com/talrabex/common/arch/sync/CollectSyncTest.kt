/*
 * Collects and then uncollects a track through TrackCollectSync against the test server. After
 * each call it checks that the track's collect state and count moved by one, and that the server's
 * collection_track state gained or lost the track id. awaitSync turns each callback-based call
 * into a blocking wait of up to five seconds.
 */
package com.talrabex.common.arch.sync

import android.app.Application
import appserver.AppTestBase
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.sync.SyncServiceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectSyncTest : AppTestBase() {
    /**
     * start receives done, and both the success and the failure callbacks call it. A failure
     * therefore also ends the wait, and the test then fails on the state checks that follow.
     */
    private fun awaitSync(start: (done: () -> Unit) -> Unit) {
        val latch = CountDownLatch(1)
        start { latch.countDown() }
        assertTrue("sync answered", latch.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun aTrackIsCollectedAndRemovedOnTheServerAndItsStateFollows() {
        val sync = SyncServiceManager.getSyncService(TrackCollectSync::class.java)
        val track = Track().apply { id = "301"; countCollected = 4 }

        awaitSync { done -> sync.collectTracks(listOf(track), false, done, { done() }) }
        // countCollected goes from 4 to 5 with the collected flag set, and back to 4 after
        // uncollect.
        assertEquals(CollectState(true, 5), track.getCollectState())
        assertEquals(true, server.state["collection_track"].toString().contains("301"))

        awaitSync { done -> sync.uncollectTracks(listOf(track), done, { done() }) }
        assertEquals(CollectState(false, 4), track.getCollectState())
        assertEquals(false, server.state["collection_track"].toString().contains("301"))
    }
}
