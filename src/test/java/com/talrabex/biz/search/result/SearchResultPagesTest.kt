/*
 * Opens search pages in a bare activity and checks the rows they show for queries. open sets up
 * the app context, search repositories, image cache and player, adds the page, and then polls
 * through await until the page's view passes a check. tab gives a result tab the arguments the
 * pager would, and texts lays out the result list and reads one text view from each row. The tests
 * cover a search-bar query reaching the artist tab, an empty result, and the track, all, album and
 * playlist tabs.
 */
package com.talrabex.biz.search.result

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import appserver.AppTestBase
import appserver.PlayerStart
import com.talrabex.biz.search.R
import com.talrabex.biz.search.SearchFragment
import com.talrabex.biz.search.SearchServiceHolder
import com.talrabex.biz.search.result.all.AllFragment
import com.talrabex.biz.search.result.artist.ArtistFragment
import com.talrabex.biz.search.result.track.TrackFragment
import com.talrabex.biz.search.result.playlist.PlaylistFragment
import com.talrabex.biz.search.result.album.AlbumFragment
import com.talrabex.common.arch.ArchResIds
import com.talrabex.common.arch.load.view.LoadStateView
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// explore's sandbox: the player these tests start stays out of the playing part's tests, which start their own
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.explore"])
class SearchResultPagesTest : AppTestBase() {
    /** Adds the page to an activity, as the app's navigation does, and waits until it shows. */
    private fun open(page: Fragment, shown: (View) -> Boolean): View {
        // Each call repeats this setup, so one test can open several pages.
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        // The repositories the registered search service hands out, as the app's user plugins take them.
        UserPluginStore.addPluginFactory(SearchServiceHolder.getSearchService()!!.getRepoFactory())
        ImageCache.init(RuntimeEnvironment.getApplication())
        // The track and all tabs hand their rows on on the player's thread.
        PlayerStart.startPlayer(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return await(page, shown)
    }

    /**
     * Runs up to 100 rounds of idling the main looper, checking the view and sleeping 50 ms, which
     * gives work on other threads about five seconds. If the check never passes, the view is
     * returned anyway and the caller's assert fails on it.
     */
    private fun await(page: Fragment, shown: (View) -> Boolean): View {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shown(page.requireView())) return page.requireView()
            Thread.sleep(50)
        }
        return page.requireView()
    }

    /** A result tab with the arguments the result pager gives it. */
    private fun <T : BaseSubFragment> tab(page: T, query: String) = page.apply {
        // query carries the keyword; the search method, session id and enter method are fixed
        // values.
        arguments = Bundle().apply {
            putString("query", query)
            putString("search_method", "input")
            putString("search_session_id", "session")
            putString("enter_method", "click")
        }
    }

    private fun texts(view: View, id: Int): List<String> {
        val list = view.findViewById<RecyclerView>(R.id.search_rv_result_content)
        // Laying the list out at 1000 by 5000 binds its rows. Rows without a view of the given id
        // are skipped, so a mixed list yields only the kind asked for.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 5000)
        return (0 until list.childCount).mapNotNull {
            list.getChildAt(it).findViewById<TextView>(id)?.text?.toString()
        }
    }

    @Test
    fun aQuerySubmittedFromTheSearchBarIsSearchedInTheArtistTab() {
        val search = SearchFragment()
        open(search) { it.findViewById<View>(R.id.search_tv_bar) != null }
        // IME_ACTION_SEARCH submits the typed query as the keyboard's search key would.
        search.requireView().findViewById<TextView>(R.id.search_tv_bar).run {
            text = "dune"
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        shadowOf(Looper.getMainLooper()).idle()
        search.requireView().findViewById<ViewPager>(R.id.search_vp_result).run {
            // The pager gets exact 1000 by 2000 specs and a layout, so it creates its tab pages
            // before the artist tab is selected.
            measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1000, 2000)
            currentItem = 1 // track, artist, album, playlist: general search (the all tab) is off by default
        }
        shadowOf(Looper.getMainLooper()).idle()
        // The search page's child fragments hold exactly one ResultFragment, and the result page's
        // hold exactly one ArtistFragment; single throws otherwise.
        val result = search.childFragmentManager.fragments.single { it is ResultFragment }
        val artists = result.childFragmentManager.fragments.single { it is ArtistFragment }

        val view = await(artists) { texts(it, R.id.arch_tv_artist_title).isNotEmpty() }

        assertEquals(listOf("Oskar Dune"), texts(view, R.id.arch_tv_artist_title))
    }

    @Test
    fun aQueryWithoutMatchesShowsTheEmptyState() {
        // Returns null until the load state view has a state view with an empty text, which open
        // waits for.
        val emptyText = { view: View ->
            view.findViewById<LoadStateView>(R.id.search_load_state_view).stateView
                ?.findViewById<TextView>(ArchResIds.id.arch_empty_text)?.text?.toString()
        }

        val view = open(tab(PlaylistFragment(), "nothing like it")) { emptyText(it) != null }

        assertEquals("No results", emptyText(view))
        // The empty state comes with an adapter of zero items.
        assertEquals(0, view.findViewById<RecyclerView>(R.id.search_rv_result_content).adapter!!.itemCount)
    }

    @Test
    fun theTrackTabListsTheTracksMatchingTheKeyword() {
        val title = R.id.arch_tv_track_title
        val view = open(tab(TrackFragment(), "road")) { texts(it, title).isNotEmpty() }

        assertEquals(listOf("Dune Road"), texts(view, title))
    }

    @Test
    fun theAllTabShowsEachKindThatMatches() {
        // Waits for album rows, then reads both the track and the album titles from the same list.
        val view = open(tab(AllFragment(), "glass")) { texts(it, R.id.arch_tv_album_title).isNotEmpty() }

        assertEquals(listOf("Glass Wind"), texts(view, R.id.arch_tv_track_title))
        assertEquals(listOf("Sand and Glass"), texts(view, R.id.arch_tv_album_title))
    }

    @Test
    fun theAlbumAndPlaylistTabsListWhatMatchesTheKeyword() {
        // The two pages are opened one after the other, each in its own activity.
        val albums = open(tab(AlbumFragment(), "harbour")) { texts(it, R.id.arch_tv_album_title).isNotEmpty() }
        val playlists = open(tab(PlaylistFragment(), "evenings")) { texts(it, R.id.arch_tv_playlist_title).isNotEmpty() }

        assertEquals(listOf("Harbour Lights"), texts(albums, R.id.arch_tv_album_title))
        assertEquals(listOf("Quiet Evenings"), texts(playlists, R.id.arch_tv_playlist_title))
    }
}
