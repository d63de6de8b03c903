package com.talrabex.common.arch.sync

import android.app.Application
import appserver.AppTestBase
import com.aldenor.android.datamanager.DataManager
import com.talrabex.common.arch.db.entity.FollowStatus
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.sync.SyncServiceManager
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CollectSyncTest : AppTestBase() {
    private fun awaitSync(start: (done: () -> Unit) -> Unit) {
        val latch = CountDownLatch(1)
        start { latch.countDown() }
        assertTrue("sync answered", latch.await(5, TimeUnit.SECONDS))
    }

    @Test
    fun aTrackIsCollectedAndRemovedOnTheServerAndItsStateFollows() {
        val sync = SyncServiceManager.getSyncService(TrackCollectSync::class.java)
        val track = Track().apply { id = "301"; countCollected = 4 }

        awaitSync { done -> sync.collectTracks2(listOf(track), false, done, { done() }) }
        assertEquals(CollectState(true, 5), track.getCollectState())
        assertEquals(true, server.state["collection_track"].toString().contains("301"))

        awaitSync { done -> sync.uncollectTracks(listOf(track), done, { done() }) }
        assertEquals(CollectState(false, 4), track.getCollectState())
        assertEquals(false, server.state["collection_track"].toString().contains("301"))
    }

    @Test
    fun aFollowedArtistAppearsInMyCollectedArtists() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        DataManager.init(RuntimeEnvironment.getApplication())
        DataManager.setUid("501")
        val sync = SyncServiceManager.getSyncService(ArtistCollectSync::class.java)

        awaitSync { done -> sync.followArtist("102", done, { done() }) }
        assertEquals(FollowStatus.FOLLOWING, sync.getStateOrDefault("102", FollowStatus.NONE))

        // Cache first, then the network: the last page seen is the server's.
        val page = sync.loadMyCollectArtists(null).timeout(5, TimeUnit.SECONDS).blockingLast()
        assertEquals(listOf("102"), page.items.map { it.id })
    }
}
