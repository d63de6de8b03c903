/*
 * Drives the global DownloadManager through a DefaultDownloadManager whose progress comes from a
 * fake source, so each download finishes as soon as its Observable emits. The first test watches
 * states through a listener and a latch, then checks the final path and the lookup by id. The
 * second test adds a DownloadedTrackFilter and enqueues a copy of a completed track. It expects a
 * toast, an untouched copy and the first object still found by id. Each test installs its own
 * implementation with replaceImpl, because the manager is shared.
 */
package com.talrabex.common.download

import android.app.Application
import appserver.idleUntil
import com.talrabex.biz.download.interceptor.DownloadedTrackFilter
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.download.impl.DefaultDownloadManager
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.util.AppContext
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import com.talrabex.common.download.impl.DownloadProgressSource
import com.talrabex.common.download.impl.EmptyDownloadManager
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadManagerTest {
    /**
     * A minimal downloadable that supplies only its id; every other member, such as state and url,
     * comes from BaseDownloadable.
     */
    private class Item(override val downloadableId: String) : BaseDownloadable()

    @Test
    fun enqueuedItemRunsToCompleteAndIsFoundById() {
        /**
         * Each pair is a progress and a path: 0.5 with an empty path, then 1 with the final path.
         * The test expects the final path, /music/t1.m4a, to end up in item.url.
         */
        val source = object : DownloadProgressSource {
            override fun observeProgress(downloadable: Downloadable) =
                Observable.just(0.5f to "", 1f to "/music/${downloadable.downloadableId}.m4a")
        }
        /**
         * Built with the fake source, an EmptyDownloadManager and an empty filter list, unlike the
         * second test.
         */
        DownloadManager.replaceImpl(DefaultDownloadManager(1, source, EmptyDownloadManager(), emptyList()))
        val states = ArrayList<DownloadState>()
        val done = CountDownLatch(1)
        /**
         * The listener is added before enqueue so that no state is missed. It records every
         * reported state in order and opens the latch on COMPLETE.
         */
        DownloadManager.addListener(object : DownloadListener {
            override fun onDownloadablesAdded(downloadable: List<Downloadable>) {
                downloadable.forEach { states.add(it.state); if (it.state == DownloadState.COMPLETE) done.countDown() }
            }
            override fun onDownloadablesRemoved(downloadables: List<Downloadable>) {}
        })
        val item = Item("t1")
        DownloadManager.enqueue(listOf(item))

        /**
         * await returns false if COMPLETE has not been seen within five seconds, which fails the
         * test.
         */
        assertTrue(done.await(5, TimeUnit.SECONDS))
        assertEquals("/music/t1.m4a", item.url)
        /**
         * containsAll only checks that WAITING and DOWNLOADING were reported at some point; it
         * fixes neither their order nor their count.
         */
        assertTrue(states.containsAll(listOf(DownloadState.WAITING, DownloadState.DOWNLOADING)))
        assertSame(item, DownloadManager.getDownloadable("t1"))
    }

    @Test
    fun aTrackAlreadyDownloadedIsNotQueuedAgain() {
        // AppContext is set before the manager is built, since this test uses Track-based items
        // and expects a toast.
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        val files = object : DownloadProgressSource {
            override fun observeProgress(downloadable: Downloadable) = Observable.just(1f to "/music/${downloadable.downloadableId}.m4a")
        }
        // DownloadedTrackFilter is the only filter, and it is what turns the second enqueue into a
        // toast.
        DownloadManager.replaceImpl(DefaultDownloadManager(1, files, EmptyDownloadManager(), listOf(DownloadedTrackFilter())))
        val first = DownloadableTrack(Track().apply { id = "again1" }, Quality.MEDIUM, null)
        DownloadManager.enqueue(listOf(first))
        // Waiting for COMPLETE first means the filter sees the track as already downloaded.
        idleUntil { first.state == DownloadState.COMPLETE }

        // A new object with the same track id, not the same instance, so the filter has to match
        // by id.
        val again = DownloadableTrack(Track().apply { id = "again1" }, Quality.MEDIUM, null)
        DownloadManager.enqueue(listOf(again))
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("All tracks are already downloaded", ShadowToast.getTextOfLatestToast())
        assertEquals(DownloadState.NONE, again.state)
        // The manager still returns the first object for the id, and the rejected copy stays at
        // NONE.
        assertSame(first, DownloadManager.getDownloadable("again1"))
    }
}
