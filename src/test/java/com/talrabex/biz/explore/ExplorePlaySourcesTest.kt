/*
 * Checks that the explore service maps each play-source type name to its class, and that the queue
 * loader it builds for each source returns the expected playable ids in order. Each test points
 * AppContext at the Robolectric application and registers the service's repository factory with
 * UserPluginStore before asking the service for a loader. Loading blocks on the first emission, so
 * the assertions see the finished queue.
 */
package com.talrabex.biz.explore

import android.app.Application
import appserver.AppTestBase
import com.talrabex.biz.explore.album.player.AlbumPlaySource
import com.talrabex.biz.explore.artist.player.ArtistPlaySource
import com.talrabex.biz.explore.chart.player.ChartPlaySource
import com.talrabex.biz.explore.playlist.player.PlaylistPlaySource
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.player.PlaySource
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The queues the player asks the registered explore service to load: chart, album, playlist, artist. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExplorePlaySourcesTest : AppTestBase() {
    @Test
    fun chartQueueHoldsTheChartsRankedTracks() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        val service = getExploreService()
        // The !! fails the test with a NullPointerException if the service offers no repository
        // factory.
        UserPluginStore.addPluginFactory(service.getRepoFactory()!!)
        val chart = ChartPlaySource("chart_102", "Slow River", EventContext(), null)

        // blockingFirst waits for the loader's first emitted queue and returns it.
        val queue = service.createQueueLoader(chart)!!.load(true, null, null).blockingFirst()

        assertEquals(ChartPlaySource::class.java, service.getPlaySourceClass("chart"))
        // List equality is order-sensitive, so the chart's ranking order is checked as well as its
        // contents.
        assertEquals(listOf("303", "304"), queue.playableList.map { it.playableId })
    }

    @Test
    fun albumPlaylistAndArtistQueuesAreLoadedFromTheServer() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        val service = getExploreService()
        UserPluginStore.addPluginFactory(service.getRepoFactory()!!)
        // A local helper checks the type-to-class mapping for one source, then loads its queue and
        // returns only the playable ids.
        fun queueOf(type: String, source: PlaySource): List<String?> {
            // source.javaClass is the runtime class, so the mapping must name exactly that class,
            // not a supertype.
            assertEquals(source.javaClass, service.getPlaySourceClass(type))
            return service.createQueueLoader(source)!!.load(true, null, null).blockingFirst().playableList.map { it.playableId }
        }

        // Each source is built from nothing but an id, so the ids alone decide which server data
        // fills the queue.
        assertEquals(listOf("303", "304"), queueOf("album", AlbumPlaySource(Album().apply { id = "202" }, EventContext(), null, null)))
        // The expected order is not sorted: playlist 402 must yield 305 before 301.
        assertEquals(listOf("305", "301"), queueOf("playlist", PlaylistPlaySource(Playlist().apply { id = "402" }, null, EventContext(), null)))
        assertEquals(listOf("301", "302"), queueOf("artist", ArtistPlaySource(Artist().apply { id = "101" }, EventContext(), null)))
    }
}
