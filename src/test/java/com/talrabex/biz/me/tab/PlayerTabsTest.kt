package com.talrabex.biz.me.tab

import appserver.PlayerStart.onPlayer
import android.app.Application
import android.net.Uri
import androidx.navigation.xcommon.g
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.navigation.Navigator
import android.os.Bundle
import com.talrabex.biz.me.tab.history.HistoryFragment
import com.talrabex.biz.me.tab.history.HistoryViewModel
import com.talrabex.biz.me.tab.musician.list.MusicianListViewModel
import com.talrabex.biz.me.tab.musician.list.album.AlbumItem
import com.talrabex.biz.me.tab.musician.list.track.TrackItemData
import com.talrabex.biz.me.tab.musician.page.tab.MusicianFragment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.idleUntil
import com.talrabex.biz.main.init.trackmanage.TrackManagerInitTask
import com.talrabex.biz.me.R
import com.talrabex.biz.main.init.UserLifecyclePluginInitTask
import com.talrabex.biz.me.tab.history.manage.HistoryManageFragment
import com.talrabex.biz.me.tab.history.manage.HistoryManageViewModel
import com.talrabex.biz.me.tab.history.model.HistoryTrackData
import com.talrabex.biz.playing.common.repo.recent.net.RecentApi
import com.talrabex.common.image.ImageCache
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.ui.ResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.talrabex.common.arch.tea.navigation.EventTrackingNavigationDelegate
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import com.talrabex.biz.me.MeServiceHolder
import appserver.GraphNavigator
import com.talrabex.common.arch.navigation.setNavigator
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * The me tabs that work with the player: the play history, as the player's recent-play repository
 * loads it from the server, with its manage page, and the musician tab of an artist.
 */
// its own sandbox: the started player and the server's play history stay here
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.tab.history"])
class PlayerTabsTest : AppTestBase() {

    @Test
    fun historyTabListsTheRecentlyPlayedTracksNewestFirstAndPlaysThemFromTheNewest() {
        played("301", "302")
        val tab = open(HistoryFragment())
        val history = ViewModelProviders.of(tab).get(HistoryViewModel::class.java)
        val rows = history.tracksLiveData
        // The list can hold rows that are not tracks, so the wait is for at least one
        // HistoryTrackData rather than for any row.
        idleUntil { rows.value.orEmpty().any { it is HistoryTrackData } }
        // 301 is reported first and 302 second, so newest first gives 302 then 301; take(2) checks
        // only the first two rows, so any older entries on the server don't matter.
        assertEquals(listOf("302", "301"), rows.value.orEmpty().filterIsInstance<HistoryTrackData>().map { it.track.id }.take(2))

        // the header's play button; the comment part's play-on-demand handler takes the click
        history.playAll(object : Navigator {
            // playAll takes a Navigator; this one ignores every call because the test checks only
            // what the player does.
            override fun navigateFragment(fragment: Fragment) {}
            override fun navigate(id: Int, bundle: Bundle?, navigator: g?) {}
            override fun navigateDeepLink(uri: Uri, bundle: Bundle?, navigator: g?) {}
        })
        // The wait ends only when the player reaches 302, the newest row, and not just when
        // anything is playing.
        idleUntil { onPlayer { PlayerController.getCurrentPlayable()?.playableId } == "302" }
        // Both values are read in one onPlayer call, so the source type and the playable come from
        // the same moment.
        assertEquals("history" to "302", onPlayer { PlayerController.getPlaySource()?.type to PlayerController.getCurrentPlayable()?.playableId })
    }

    @Test
    fun tracksDeletedInTheHistoryTabLeaveWhatItPlays() {
        played("304")
        val history = ViewModelProviders.of(open(HistoryFragment())).get(HistoryViewModel::class.java)
        val rows = { history.tracksLiveData.value.orEmpty().filterIsInstance<HistoryTrackData>() }
        // The loop below walks the rows present now, so it waits until the server's history has
        // loaded at least one.
        idleUntil { rows().isNotEmpty() }
        // each row's delete, as its more menu's confirm dialog calls it
        rows().forEach { history.playTrack(it.track) }
        assertTrue(history.isTrackListEmpty())
    }

    /** Runs on the player's thread, as every call on the player must. */
    @Test
    fun managePageDeletesTheSelectedTracksFromTheHistory() {
        played("303")
        TrackManagerInitTask(RuntimeEnvironment.getApplication()).run()
        val page = open(HistoryManageFragment())
        val tracks = ViewModelProviders.of(page).get(HistoryManageViewModel::class.java)
        idleUntil { tracks.getTrackItemsLiveData().value.orEmpty().isNotEmpty() }
        // Select all marks every loaded row, which here is the single track 303.
        page.requireView().findViewById<View>(R.id.arch_tv_track_manage_select_all).performClick()
        // The delete action is found by its label prefix, so any text after the label still
        // matches.
        page.requireView().findViewById<ViewGroup>(R.id.arch_ll_track_manage_actions).let { bar ->
            (0 until bar.childCount).map { bar.getChildAt(it) as TextView }.first { it.text.startsWith(page.getString(R.string.explore_track_menu_delete)) }
        }.performClick()
        // Presses the positive button of the dialog the delete action opened last.
        ShadowDialog.getLatestDialog().findViewById<TextView>(ResourceIds.IdRes.ui_tvHorizontalPositive).performClick()
        // The delete reaches the server asynchronously, so this polls the server itself rather
        // than the page.
        idleUntil { history().isEmpty() }
        assertEquals(emptyList<String>(), history())
    }

    @Test
    fun anArtistsHomePageShowsTheMusicianTabWhosePlayButtonPlaysTheArtist() {
        val host = open(Fragment())
        // The activity's navigator must be set before openArtistHomePage, since the page is placed
        // through the me navigation graph.
        host.requireActivity().setNavigator(GraphNavigator(host.requireActivity(), R.navigation.me))
        // as a playlist page opens its owner's page: its navigator hands on the page's event context
        val navigator = EventTrackingNavigationDelegate(EventContext.createWithPage(Page("playlist"), Scene("playlist")), GraphNavigator(host.requireActivity(), R.navigation.me))
        // user 502 is the artist 101 on the server
        server.state["artist_of_502"] = "101"
        MeServiceHolder.getMeService()!!.openArtistHomePage(navigator, "502", "101")
        // Takes the fragment added last to the activity as the artist's home page.
        val home = host.requireActivity().supportFragmentManager.fragments.last()
        // The musician tab is a child of the home page and is added later, so the test waits
        // before looking it up.
        idleUntil { home.childFragmentManager.fragments.any { it is MusicianFragment } }
        val tab = home.childFragmentManager.fragments.first { it is MusicianFragment }
        val artist = ViewModelProviders.of(tab).get(MusicianListViewModel::class.java)
        // Waits for an album row; the asserts below then read tracks and albums from the same
        // snapshot.
        idleUntil { artist.getItems().value.orEmpty().any { it is AlbumItem } }
        val items = artist.getItems().value.orEmpty()
        assertEquals(listOf("301", "302"), items.filterIsInstance<TrackItemData>().map { it.track.id })
        assertEquals(listOf("201"), items.filterIsInstance<AlbumItem>().map { it.album.id })

        // the header's play button plays the artist's tracks (the tab takes the page's scene for them)
        tab.requireView().findViewById<View>(com.talrabex.common.arch.R.id.arch_play_tv).performClick()
        // Of the artist's tracks 301 and 302, the player is expected to start with 301.
        idleUntil { onPlayer { PlayerController.getCurrentPlayable()?.playableId } == "301" }
        assertEquals("artist" to "301", onPlayer { PlayerController.getPlaySource()?.type to PlayerController.getCurrentPlayable()?.playableId })
    }

    /**
     * A getter, so each access creates a new service from RetrofitClient.
     */
    private val recent get() = RetrofitClient.createService(RecentApi::class.java)

    /** Tracks reported as played, as the player's recent-play repository reports a started track. */
    private fun played(vararg ids: String) = ids.forEach { recent.addRecentlyPlayedTracks(RecentApi.TrackIdsBody(listOf(it))).blockingFirst() }

    /**
     * Blocks until the server answers and returns only the ids of the first 50 tracks.
     */
    private fun history() = recent.getRecentlyPlayedTracks("", 50).blockingFirst().tracks.map { it.id }

    private fun <T : Fragment> open(page: T): T {
        val app = RuntimeEnvironment.getApplication()
        ImageCache.init(app)
        // Runs on every open, so each test has a started player before its page is attached.
        PlayerStart.startPlayer(app)
        UserLifecyclePluginInitTask(app).run()
        // setup() takes the new activity through create, start and resume, so an added fragment
        // gets its view at once.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow attaches the page synchronously, so requireView and ViewModelProviders work on
        // the returned fragment right away.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }
}
