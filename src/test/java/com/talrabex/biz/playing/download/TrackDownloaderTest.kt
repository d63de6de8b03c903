package com.talrabex.biz.playing.download

import android.app.Application
import appserver.AppServer
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.CommerceEndpoints
import appserver.PlayingEndpoints
import appserver.idleUntil
import com.talrabex.biz.entitlement.EntitlementInitTask
import com.talrabex.biz.entitlement.repo.EntitlementRepoFactory
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.playing.common.repo.player.PlayerInfoRepository
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.db.entity.VideoPlayInfo
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File

/**
 * A track download as the registered playing service hands it out: its downloader runs its checks,
 * loads the play info from the server stand-in and fetches the media into the user's folder.
 */
// A sandbox of its own: the user plugins it sets up look for a bound player, which it does not start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.playing.download"])
class TrackDownloaderTest : AppTestBase() {

    private fun setUpUser() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        if (UserPluginStore.getPlugin(PlayerInfoRepository::class.java) == null) {
            PlayerStart.signIn(app)
            UserPluginStore.addPluginFactory(EntitlementRepoFactory())
            EntitlementInitTask(app).onCreate()
        }
    }

    /** Paid state, set by the test alone: the server counts every reported download. */
    private fun answerDownloadsCounted() {
        server.register("POST", "/luna/commerce/action") { request ->
            val items = request.json().getAsJsonArray("action_items").map { it.asJsonObject }
            AppServer.ok(mapOf("report_results" to items.map { mapOf("action_item" to it) }))
        }
    }

    private fun download(track: Track): Pair<List<Float>, Throwable?> {
        val downloadable = DownloadableTrack(track, Quality.MEDIUM, EventContext())
        val progress = ArrayList<Float>()
        var error: Throwable? = null
        var done = false
        PlayingServiceLocator.getService()!!.getDownloadTask(downloadable).observeProgress(downloadable)
            .subscribe({ progress.add(it.first) }, { error = it; done = true }, { done = true })
        idleUntil { done }
        return progress to error
    }

    private fun catalogueTrack(index: Int) = server.catalogue.tracks[index].let {
        Track().apply { id = it.id; vid = "v" + it.id; name = it.name }
    }

    private fun downloadedFile(track: Track) =
        File(RuntimeEnvironment.getApplication().filesDir, "download").walk().firstOrNull { it.name == "${track.id}_medium" }

    @Test
    fun aCountedDownloadWritesTheMediaIntoTheUsersFolder() {
        setUpUser()
        answerDownloadsCounted()
        try {
            val track = catalogueTrack(0)
            val (progress, error) = download(track)
            assertEquals(null, error)
            assertEquals(1f, progress.last())
            val file = downloadedFile(track)!!
            assertTrue(file.readBytes().copyOfRange(0, 4).contentEquals("RIFF".toByteArray()))
        } finally {
            CommerceEndpoints().register(server)
        }
    }

    @Test
    fun withoutAVideoModelThePlayInfoIsFetchedFromItsUrl() {
        setUpUser()
        answerDownloadsCounted()
        val track = catalogueTrack(1)
        // The play info as a server gives it that leaves the model to the engine's own fetch.
        server.register("GET", "/luna/player") { request ->
            val id = request.param("media_id")
            AppServer.ok(mapOf("player_info" to mapOf("media_id" to id,
                "url_player_info" to "https://${server.host()}/luna/play_info?media_id=$id")))
        }
        try {
            val (progress, error) = download(track)
            assertEquals(null, error)
            assertEquals(1f, progress.last())
            assertTrue(downloadedFile(track) != null)
        } finally {
            PlayingEndpoints().register(server)
            CommerceEndpoints().register(server)
        }
    }

    @Test
    fun theChecksRefuseAnUncountedDownloadAndATrackThatIsNotNormal() {
        setUpUser()
        // The server stand-in counts no download of a user without a subscription.
        val uncounted = catalogueTrack(2)
        assertEquals("TrackQuotaNotEnoughError", download(uncounted).second?.javaClass?.simpleName)
        assertFalse(downloadedFile(uncounted) != null)

        answerDownloadsCounted()
        try {
            val blocked = catalogueTrack(3).apply { status = 1 }
            assertEquals("TrackStatusError", download(blocked).second?.javaClass?.simpleName)
        } finally {
            CommerceEndpoints().register(server)
        }
    }

    @Test
    fun savingThePlayInfoOfAMediaAgainKeepsItsRow() {
        setUpUser()
        val repo = UserPluginStore.getPlugin(PlayerInfoRepository::class.java)!!
        // As a refetch or a track's builder saves the play info of a media the cache holds already.
        repeat(2) { repo.savePlayerInfo(VideoPlayInfo().apply { mediaId = "v-saved"; urlPlayerInfo = "u$it" }) }

        assertEquals(1, repo.countByVid("v-saved").blockingFirst())
    }
}
