package com.talrabex.biz.playing.player.queue.load.loader.dailymix.source

import android.app.Application
import appserver.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Daily Mix feed as its loader requests it from the server (POST /luna/feed/song-tab). */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: "nothing played" means no play record plugin of an earlier test's player
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.playing.player.queue.load.loader.dailymix"])
class DailyMixLoaderTest : AppTestBase() {

    @Test
    fun firstRequestWithNothingPlayedGetsEveryTrackOfTheCatalogue() {
        val feed = DailyMixLoader().fetchFeed(true, false, null, null, null).blockingFirst()

        val ids = feed.items!!.map { it.entity!!.track!!.id }
        assertEquals(server.catalogue.tracks.map { it.id }.sorted(), ids.sorted())
    }
}
