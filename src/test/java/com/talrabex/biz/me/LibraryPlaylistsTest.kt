/*
 * Checks that a playlist created through PlaylistRepository appears at the end of the library's
 * created playlists for user 501. The list is read once before and once after the creation, and
 * the new playlist is deleted again before the comparison.
 */
package com.talrabex.biz.me

import android.app.Application
import appserver.AppTestBase
import com.aldenor.android.datamanager.DataManager
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.biz.me.tab.library.PlaylistDataSource
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

/** The library's created playlists, as PlaylistDataSource loads them, include a playlist just created. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LibraryPlaylistsTest : AppTestBase() {

    @Test
    fun createdPlaylistIsListedInTheLibrary() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        // DataManager is initialised and given the user id "501" before any load, since the data
        // sources below read it.
        DataManager.init(RuntimeEnvironment.getApplication())
        DataManager.setUid("501")
        // blockingLast waits for the stream's final emission. The 5 second timeout makes a stream
        // that goes quiet fail instead of hanging the test.
        val before = PlaylistDataSource().loadCreatedPlaylists(null).timeout(5, TimeUnit.SECONDS).blockingLast().items!!

        PlaylistRepository().createPlaylist("Library mix", false).blockingFirst()

        val after = PlaylistDataSource().loadUserCreatedPlaylists("501", null).blockingFirst().items!!
        // The delete runs before the assertion, so the playlist is removed even when the
        // comparison fails.
        PlaylistRepository().deletePlaylists(listOf(after.last().id)).blockingFirst()
        // For example, titles [A, B] before must become [A, B, Library mix] after, with the new
        // playlist last.
        assertEquals(before.map { it.title } + "Library mix", after.map { it.title })
    }
}
