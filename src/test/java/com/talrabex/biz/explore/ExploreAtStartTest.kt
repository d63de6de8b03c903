package com.talrabex.biz.explore

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appserver.AppTestBase
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.explore.album.AlbumFragment
import com.talrabex.biz.explore.artist.ArtistFragment
import com.talrabex.biz.explore.menu.album.AlbumMenuDialogFragment
import com.talrabex.biz.explore.playlist.PlaylistFragment
import com.talrabex.biz.explore.playlist.add_track.AddTrackFragment
import com.talrabex.biz.explore.playlist.manage.PlaylistManageFragment
import com.talrabex.biz.main.main_activity.MainActivity
import com.talrabex.biz.search.SearchFragment
import com.talrabex.common.arch.navigation.getNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import com.talrabex.biz.main.R as MainR
import com.talrabex.biz.playing.R as PlayingR
import com.talrabex.biz.search.R as SearchR
import com.talrabex.common.arch.R as ArchR

/** Explore's and search's pages as a user reaches them from the app's start (shared/TRY.md). */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: the tests change user 502's playlist "On the Road" (402) on the server stand-in
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.explore.artist"])
class ExploreAtStartTest : AppTestBase() {
    private lateinit var activity: MainActivity

    private fun page() = UserStart.page(activity)

    /** The first visible text view under [root] that shows [text]. */
    private fun find(root: View, text: String): TextView? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }

    private fun onScreen(view: View?) = view != null && view.getGlobalVisibleRect(Rect())

    /** Draws the window once, as Android draws each frame: a pager's scroll to a tapped tab moves as it is drawn. */
    private fun frame() {
        val window = activity.window.decorView
        window.draw(Canvas(Bitmap.createBitmap(window.width.coerceAtLeast(1), window.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)))
    }

    /** Taps [view], or the row or button that holds it, past the half-second guard of the app's buttons. */
    private fun tap(view: View) {
        var target = view
        while (!target.isClickable && target.parent is View) target = target.parent as View
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        target.performClick()
    }

    /** Waits until the current page (or the dialog shown last) shows [text] on screen, and taps it. */
    private fun tapText(text: String, inDialog: Boolean = false) {
        val root = { if (inDialog) ShadowDialog.getLatestDialog().window!!.decorView else page()?.view ?: activity.window.decorView }
        idleUntil { frame(); onScreen(find(root(), text)) }
        assertTrue("\"$text\" is on screen", onScreen(find(root(), text)))
        tap(find(root(), text)!!)
    }

    /** From the play tab's search icon: [query] submitted from the search bar, then the result tab [tab]. */
    private fun search(query: String, tab: String) {
        UserStart.tab(activity, MainR.id.navigation_tab_play)
        tapText(activity.getString(PlayingR.string.playing_search_icon_text))
        idleUntil { (page() as? SearchFragment)?.isResumed == true }
        // the search bar binds its listeners once the page has started
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val bar = page()!!.requireView().findViewById<TextView>(SearchR.id.search_tv_bar)
        bar.text = query
        shadowOf(Looper.getMainLooper()).idle()
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        tapText(tab)
    }

    /** Signed in as user 502, the page of the user's own playlist "On the Road", found by search. */
    private fun ownPlaylistPage(): PlaylistFragment {
        activity = UserStart.pastTheGates()
        UserStart.signIn(activity)
        search("road", "Playlists")
        tapText("On the Road")
        idleUntil { (page() as? PlaylistFragment)?.view?.let { onScreen(find(it, "On the Road")) } == true }
        return page() as PlaylistFragment
    }

    @Test
    fun anAlbumFoundBySearchOpensTheAlbumsPage() {
        activity = UserStart.pastTheGates()
        search("harbour", "Albums")

        tapText("Harbour Lights")
        idleUntil { (page() as? AlbumFragment)?.view?.let { find(it, "Harbour Lights") } != null }
        assertTrue(page() is AlbumFragment)
        assertEquals("Harbour Lights", page()!!.requireView().findViewById<TextView>(R.id.explore_tv_track_list_name).text.toString())
    }

    @Test
    fun aTrackFoundInsideAddTracksIsAddedToTheOwnersPlaylist() {
        ownPlaylistPage()
        tapText(activity.getString(ArchR.string.iconfont_metab_more))
        tapText(activity.getString(R.string.explore_playlist_menu_add_track), inDialog = true)
        idleUntil { (page() as? AddTrackFragment)?.view != null }
        page()!!.requireView().findViewById<TextView>(SearchR.id.search_tv_bar).text = "glass"

        idleUntil { onScreen(find(page()!!.requireView(), "Glass Wind")) }
        val row = find(page()!!.requireView(), "Glass Wind")!!.let { var v: View = it; while (v.parent !is RecyclerView) v = v.parent as View; v }
        tap(row.findViewById(R.id.explore_track_list_right_icon))
        idleUntil { "306" in server.catalogue.playlist("402").trackIds }
        assertTrue("306" in server.catalogue.playlist("402").trackIds)
    }

    @Test
    fun theOwnerDeletesTheCheckedTracksOnTheManageTracksPage() {
        val playlist = ownPlaylistPage()
        tap(playlist.requireView().findViewById(ArchR.id.arch_ic_select))
        idleUntil { (page() as? PlaylistManageFragment)?.view != null }
        val rows = page()!!.requireView().findViewById<RecyclerView>(ArchR.id.arch_rv_track_manage)
        idleUntil { (rows.adapter?.itemCount ?: 0) > 0 }
        tap(page()!!.requireView().findViewById(ArchR.id.arch_tv_track_manage_select_all))

        tapText(activity.getString(R.string.explore_track_menu_delete))
        tapText(activity.getString(ArchR.string.action_confirm), inDialog = true)
        idleUntil { server.catalogue.playlist("402").trackIds.isEmpty() }
        assertEquals(emptyList<String>(), server.catalogue.playlist("402").trackIds)
    }

    @Test
    fun followOnTheArtistPageFollowsTheArtist() {
        activity = UserStart.pastTheGates()
        UserStart.signIn(activity)
        search("mira", "Artists")
        tapText("Mira Vale")
        idleUntil { (page() as? ArtistFragment)?.view?.let { onScreen(find(it, "Mira Vale")) } == true }

        tapText("Follow")
        idleUntil { server.state["collection_artist"].toString().contains("101") }
        assertTrue(server.state["collection_artist"].toString().contains("101"))
    }

    @Test
    fun theAlbumPagesMoreIconOpensTheAlbumMenu() {
        activity = UserStart.pastTheGates()
        search("slow", "Albums")
        tapText("Slow River")
        idleUntil { (page() as? AlbumFragment)?.view?.let { find(it, "Slow River") } != null }

        tapText(activity.getString(ArchR.string.iconfont_metab_more))
        idleUntil { page()!!.childFragmentManager.fragments.any { it is AlbumMenuDialogFragment } }
        assertTrue(page()!!.childFragmentManager.fragments.any { it is AlbumMenuDialogFragment })
    }

    @Test
    fun theArtistsAlbumListIsTitledWithItsCount() {
        activity = UserStart.pastTheGates()
        // the explore service's entry of an artist's album list (the musician tab's "see all")
        ExploreServiceHolder.getExploreService()!!.openAlbumPage(activity.getNavigator()!!, "101")
        val title = activity.getString(R.string.explore_all_album_with_count, "1")
        idleUntil { onScreen(find(activity.window.decorView, title)) }
        assertTrue(onScreen(find(activity.window.decorView, title)))
    }
}
