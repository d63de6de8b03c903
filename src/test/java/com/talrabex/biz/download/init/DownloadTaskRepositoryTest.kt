/*
 * Checks that a completed download written by DownloadTaskRepository for user "7" survives a
 * reopen. It is read back as an active downloadable with its name, quality, state and url, yet it
 * is absent from downloadables. It is then removed by id, and a third repository confirms the
 * removal.
 */
package com.talrabex.biz.download.init

import android.app.Application
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.download.DownloadState
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// Shares DownloadManagerTest's sandbox.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DownloadTaskRepositoryTest {
    @Test
    fun completedDownloadIsKeptAsARecordUntilDeleted() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        val done = DownloadableTrack(Track().apply { id = "t9"; name = "Song" }, Quality.HIGHER, EventContext()).apply {
            state = DownloadState.COMPLETE
            url = "/music/t9.m4a"
        }
        // blockingSubscribe makes the write finish before the repository is reopened.
        DownloadTaskRepository(app, "7").startDownloads(listOf(done)).blockingSubscribe()

        // Read back from the file by a repository opened anew, as after a restart.
        val reopened = DownloadTaskRepository(app, "7")
        // single() fails unless exactly one record was stored.
        val record = reopened.activeDownloadables.single() as DownloadableTrack
        assertEquals("Song", record.track.name)
        assertEquals(Quality.HIGHER, record.quality)
        assertEquals(DownloadState.COMPLETE, record.state)
        assertEquals("/music/t9.m4a", record.url)
        // A COMPLETE record is listed in activeDownloadables but not in downloadables.
        assertTrue(reopened.downloadables.isEmpty())

        // Deletes by downloadable id, which for a track is its id "t9"; the delete also blocks
        // until done.
        reopened.deleteDownloads(listOf("t9")).blockingSubscribe()
        assertTrue(DownloadTaskRepository(app, "7").activeDownloadables.isEmpty())
    }
}
