package com.talrabex.biz.playing.play

import appserver.PlayerStart.onPlayer
import android.app.Application
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.xcommon.g
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.idleUntil
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.explore.radio.RadioPlaySource
import com.talrabex.biz.explore.tab.ExploreViewModel
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.biz.search.result.track.list.TrackPlayViewModel
import com.talrabex.common.arch.db.entity.Radio
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.net.entity.radio.RadioInfo
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Scene
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Playing a source from another part's list: the click handler hands it to the playing service,
 * which loads its queue, plays it and opens the sub play page. It changes the player's source, so
 * it runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.playing.play"])
class PlayFromListsTest : AppTestBase() {

    /**
     * Holds the ids passed to navigate, in call order. JUnit makes a new instance per test, so the
     * list starts empty each time, and an assertEquals against a one-element list also proves the
     * page opened exactly once.
     */
    private val opened = ArrayList<Int>()
    private val navigator = object : Navigator {
        override fun navigateFragment(fragment: Fragment) {}
        // Only navigate records anything; fragment and deep-link navigation are ignored, so the
        // tests see id-based navigation alone.
        override fun navigate(id: Int, bundle: Bundle?, navigator: g?) { opened.add(id) }
        override fun navigateDeepLink(uri: Uri, bundle: Bundle?, navigator: g?) {}
    }

    /**
     * Reads the queue's playable ids on the player's thread; the result may be null, which the
     * callers handle with ?.
     */
    private fun queue() = onPlayer { PlayerController.getQueuePlayables().map { it.playableId } }

    /** The player as the app starts it, with the explore and search repositories its loaders use. */
    private fun startPlayer() {
        val app = RuntimeEnvironment.getApplication()
        // The radio repository being present shows that sign-in and factory registration already
        // ran in this sandbox, so the later test skips them and only starts the player.
        if (UserPluginStore.getPlugin(com.talrabex.biz.explore.radio.player.repo.RadioRepository::class.java) == null) {
            PlayerStart.signIn(app)
            UserPluginStore.addPluginFactory(ExploreServiceHolder.getExploreService()!!.getRepoFactory()!!)
            UserPluginStore.addPluginFactory(SearchServiceHolder.getSearchService()!!.getRepoFactory())
        }
        PlayerStart.startPlayer(app)
        // Returns once the player has a current playable, so each test begins from a loaded queue.
        idleUntil { onPlayer { PlayerController.getCurrentPlayable() } != null }
    }

    @Test
    fun aRadioPlaysItsArtistsTracksAndOpensTheSubPlayPage() {
        startPlayer()
        val radio = Radio().apply {
            data = RadioInfo().apply { radioId = "radio_103"; radioName = "Oskar Dune Radio" }
            attachEventContext(EventContext().apply { sceneName = Scene("discovery_radio") })
        }

        ExploreViewModel().playRadio(radio, navigator)
        // The page id is awaited before the player is read, so the source and queue are checked
        // only after the whole chain has run.
        idleUntil { R.id.playing_sub_play_page in opened }
        assertTrue(onPlayer { PlayerController.getPlaySource() } is RadioPlaySource)
        // Compared as sets, so the order in which the radio's tracks are queued does not matter.
        assertEquals(setOf("305", "306"), queue()?.toSet())
        assertEquals(listOf(R.id.playing_sub_play_page), opened)
    }

    @Test
    fun aSearchResultPlaysAndItsRelatedTracksFollow() {
        startPlayer()
        // Fetches track 303 through the playing service and blocks for its first emission, so
        // playTrack gets a loaded Track.
        val track = PlayingServiceLocator.getPlayingService()!!.getTrack("303")!!.blockingFirst()

        TrackPlayViewModel().playTrack(track, EventContext().apply { sceneName = Scene("search") }, navigator)
        // The related tracks (the artist's others) are loaded after the result.
        idleUntil { queue()?.lastOrNull() == "304" }
        // takeLast(2) checks only the queue's tail, 303 followed by 304, whatever tracks come
        // before them.
        assertEquals(listOf("303", "304"), queue()?.takeLast(2))
        assertEquals("303", onPlayer { PlayerController.getCurrentPlayable()?.playableId })
        idleUntil { R.id.playing_sub_play_page in opened }
        assertEquals(listOf(R.id.playing_sub_play_page), opened)
    }
}
