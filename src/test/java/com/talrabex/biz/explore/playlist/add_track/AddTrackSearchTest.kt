/*
 * Checks that searching inside the add-tracks page and tapping a result's add button puts that
 * track on the playlist held by the server. Setup registers the explore and search repository
 * factories, starts the player, creates an empty playlist and hosts AddTrackFragment in a
 * FragmentActivity. The test sets the search bar text to "glass" and polls until a result row's
 * add icon exists. It then advances the main looper a second, clicks the icon and waits until the
 * server's playlist has track ids.
 */
package com.talrabex.biz.explore.playlist.add_track

import android.app.Application
import android.os.Bundle
import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.idleUntil
import com.talrabex.biz.explore.ExploreRepoFactory
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.biz.search.result.track.AddPlaylistTrackFragment
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

// explore's sandbox: the player these tests start stays out of the playing part's tests, which start their own
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.explore"])
class AddTrackSearchTest : AppTestBase() {
    @Test
    fun aTrackFoundBySearchingInsideAddTracksIsAddedToThePlaylist() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        ImageCache.init(app)
        UserPluginStore.addPluginFactory(ExploreRepoFactory())
        UserPluginStore.addPluginFactory(SearchServiceHolder.getSearchService()!!.getRepoFactory())
        // The search's track rows come on the player's thread.
        PlayerStart.startPlayer(app)
        val playlist = UserPluginStore.getPlugin(PlaylistRepository::class.java)!!.createPlaylist("Found by search", false).blockingFirst().playlist
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Opened with the arguments that openAddTrackPage gives it.
        val page = AddTrackFragment().apply {
            arguments = Bundle().apply { putParcelable("playlist", playlist); putStringArrayList("track_id_list", arrayListOf()) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // The text is set directly on the view rather than typed as key events.
        page.requireView().findViewById<TextView>(R.id.search_tv_bar).text = "glass"
        // A lambda, so each call looks again for the result fragment and its rows; the safe-call
        // chain yields null until each one exists.
        val addButton = {
            page.childFragmentManager.fragments.filterIsInstance<AddPlaylistTrackFragment>().firstOrNull()?.view
                ?.findViewById<RecyclerView>(R.id.search_rv_result_content)
                ?.apply { measure(0, 0); layout(0, 0, 1000, 5000) }
                ?.findViewById<View>(R.id.explore_track_list_right_icon)
        }
        idleUntil { addButton() != null }
        // The row's button takes a click half a second after the last one (the clock starts near 0).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        addButton()!!.performClick()
        // The click's effect lands on the server asynchronously, so the test polls its catalogue
        // rather than asserting at once.
        idleUntil { server.catalogue.playlist(playlist.id).trackIds.isNotEmpty() }

        // An exact one-element list, so a single click must add only track 306 and nothing else.
        assertEquals(listOf("306"), server.catalogue.playlist(playlist.id).trackIds)
    }
}
