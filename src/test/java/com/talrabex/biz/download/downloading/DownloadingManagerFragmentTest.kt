/*
 * Checks the downloading page's pause-all and start-all buttons against a download manager whose
 * transfers never finish. A track is enqueued and seen in DOWNLOADING, the page is attached in its
 * own container and waits for its single row, then each button is tapped and the track's state is
 * awaited.
 */
package com.talrabex.biz.download.downloading

import android.app.Application
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import appserver.idleUntil
import com.talrabex.biz.download.R
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DefaultDownloadManager
import com.talrabex.common.download.impl.DownloadProgressSource
import com.talrabex.common.download.impl.EmptyDownloadManager
import com.talrabex.common.image.ImageCache
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.AppContext
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Shares DownloadManagerTest's sandbox.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadingManagerFragmentTest {
    @Test
    fun headerPausesAndResumesTheRunningDownload() {
        val app = RuntimeEnvironment.getApplication()
        // The app context and image cache are set up before the page binds rows.
        AppContext.setApplication(app)
        ImageCache.init(app)
        // A transfer that stays half done, so the download keeps running until it is paused.
        val files = object : DownloadProgressSource {
            // Emits half progress once and then never completes, so the track stays DOWNLOADING
            // until something pauses it.
            override fun observeProgress(downloadable: Downloadable) = Observable.just(0.5f to "").concatWith(Observable.never())
        }
        // Replaces the global manager, so both the enqueue below and the page use this progress
        // source.
        DownloadManager.replaceImpl(DefaultDownloadManager(1, files, EmptyDownloadManager(), emptyList()))
        val track = DownloadableTrack(Track().apply { id = "p1"; name = "Long Song" }, Quality.MEDIUM, EventContext())
        DownloadManager.enqueue(listOf(track))
        // The page is only attached once the download is running, so its header acts on a live
        // transfer.
        idleUntil { track.state == DownloadState.DOWNLOADING }

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // A container id distinct from the window's own content id, so the fragment is added to
        // this FrameLayout.
        activity.setContentView(FrameLayout(activity).apply { id = android.R.id.content + 1 })
        val page = DownloadingManagerFragment()
        // commitNow adds the fragment at once, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content + 1, page).commitNow()
        // Waits until the list shows the single queued track before tapping the header.
        idleUntil { page.requireView().findViewById<RecyclerView>(R.id.download_rv_tracks).adapter?.itemCount == 1 }

        page.requireView().findViewById<TextView>(R.id.download_tv_pause_all).performClick()
        // Pausing is observed through the track's own state, not through the page.
        idleUntil { track.state == DownloadState.PAUSED }
        assertEquals(DownloadState.PAUSED, track.state)

        page.requireView().findViewById<TextView>(R.id.download_tv_start_all).performClick()
        // Start all moves the same track back to DOWNLOADING.
        idleUntil { track.state == DownloadState.DOWNLOADING }
        assertEquals(DownloadState.DOWNLOADING, track.state)
    }
}
