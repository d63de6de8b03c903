package com.talrabex.biz.explore

import android.app.Application
import appserver.AppTestBase
import com.talrabex.biz.explore.artist.net.ArtistApi
import com.talrabex.biz.explore.playlist.net.PlaylistApi
import com.talrabex.biz.search.result.net.SearchResultApi
import com.talrabex.common.net.retrofit.RetrofitClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The explore pages' requests, as their repositories make them through the app's API client. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExploreApisTest : AppTestBase() {
    private val playlists by lazy { RetrofitClient.createService(PlaylistApi::class.java) }
    private val artists by lazy { RetrofitClient.createService(ArtistApi::class.java) }

    @Test
    fun artistAlbumListHoldsTheArtistsAlbums() {
        val albums = artists.getArtistAlbums("101", null, 20).blockingFirst()

        assertEquals(listOf("201"), albums.albums!!.map { it.id })
    }

    @Test
    fun editRefusesABlockedWordAndSavesTheNewName() {
        assertFalse(playlists.checkSensitiveWord("a blocked name", "name").blockingFirst().isPassed)

        playlists.updatePlaylistInfo("401", "Quiet Nights", null, null, null).blockingFirst()

        assertEquals("Quiet Nights", playlists.getPlaylistDetail("401", null).blockingFirst().playlist.title)
    }

    @Test
    fun ownerMakesAPlaylistPrivateThenDeletesIt() {
        val id = playlists.createPlaylist("Night drive alone", false).blockingFirst().playlist.id
        val search = RetrofitClient.createService(SearchResultApi::class.java)

        playlists.updatePlaylistInfo(id, null, null, true, null).blockingFirst()
        val found = search.getSearchResponse("playlist", "night drive alone", null, "s", "input", null).blockingFirst()
        val deleted = playlists.deletePlaylist(listOf(id)).blockingFirst()

        assertTrue(found.resultGroups!!.isEmpty())
        assertEquals(listOf(id), deleted.deletedPlaylists)
    }
}
