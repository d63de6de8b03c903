package com.talrabex.biz.explore

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import appserver.AppTestBase
import appserver.StartedApplication
import appserver.UserStart
import appserver.assertReadable
import appserver.drawn
import appserver.idleUntil
import com.talrabex.biz.explore.album.AlbumFragment
import com.talrabex.biz.explore.artist.ArtistFragment
import com.talrabex.biz.explore.menu.album.AlbumMenuDialogFragment
import com.talrabex.biz.explore.playlist.PlaylistFragment
import com.talrabex.biz.explore.playlist.add_track.AddTrackFragment
import com.talrabex.biz.explore.playlist.manage.PlaylistManageFragment
import com.talrabex.biz.main.main_activity.MainActivity
import com.talrabex.biz.search.SearchFragment
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.sync.net.ArtistCollectApi
import com.talrabex.common.net.retrofit.RetrofitClient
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

/** Explore's and search's pages as a user reaches them from the app's start. */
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

    /** Waits until the current page (or the dialog shown last) shows [text] on screen (and [readable] there), and taps it. */
    private fun tapText(text: String, inDialog: Boolean = false, readable: Boolean = false) {
        val window = { if (inDialog) ShadowDialog.getLatestDialog().window!!.decorView else activity.window.decorView }
        val root = { if (inDialog) window() else page()?.view ?: window() }
        idleUntil { frame(); onScreen(find(root(), text)) }
        assertTrue("\"$text\" is on screen", onScreen(find(root(), text)))
        if (readable) assertReadable(window(), find(root(), text)!!)
        tap(find(root(), text)!!)
    }

    /** From the play tab's search icon: [query] submitted from the search bar, then the result tab [tab]. */
    private fun search(query: String, tab: String) {
        UserStart.tab(activity, MainR.id.navigation_tab_play)
        idleUntil { frame(); onScreen(find(page()!!.requireView(), activity.getString(PlayingR.string.playing_search_icon_text))) }
        // its word fits its box
        val word = find(page()!!.requireView(), activity.getString(PlayingR.string.playing_search_icon_text))!!
        assertTrue(word.paint.measureText(word.text.toString()) <= word.width - word.totalPaddingLeft - word.totalPaddingRight)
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
    private fun ownPlaylistPage(readable: Boolean = false): PlaylistFragment {
        activity = UserStart.pastTheGates()
        UserStart.signIn(activity)
        search("road", "Playlists")
        tapText("On the Road", readable = readable)
        idleUntil { (page() as? PlaylistFragment)?.view?.let { onScreen(find(it, "On the Road")) } == true }
        return page() as PlaylistFragment
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anAlbumFoundBySearchOpensTheAlbumsPage() {
        activity = UserStart.pastTheGates()
        search("harbour", "Albums")
        // the row's title and its subtitle read on the page, the count with its unit
        val subtitle = { page()!!.requireView().findViewById<TextView?>(ArchR.id.arch_tv_album_subtitle) }
        // whole on screen: the pager scrolls to the tab as it is drawn, and a row halfway in lies partly outside the window
        idleUntil { frame(); subtitle()?.let { view -> Rect().let { view.getGlobalVisibleRect(it) && it.width() == view.width } } == true }
        assertTrue(subtitle()!!.text.toString(), subtitle()!!.text.startsWith("2 songs"))
        assertReadable(activity.window.decorView, subtitle()!!)
        tapText("Harbour Lights", readable = true)
        idleUntil { (page() as? AlbumFragment)?.view?.let { find(it, "Harbour Lights") } != null }
        assertTrue(page() is AlbumFragment)
        assertEquals("Harbour Lights", page()!!.requireView().findViewById<TextView>(R.id.explore_tv_track_list_name).text.toString())
        // the track rows are numbered from 1
        idleUntil { page()!!.requireView().findViewById<TextView>(R.id.explore_track_list_index) != null }
        assertEquals("1", page()!!.requireView().findViewById<TextView>(R.id.explore_track_list_index).text.toString())
        // an album with tracks hides its empty state
        assertEquals(View.GONE, (page()!!.requireView().findViewById<View>(ArchR.id.arch_empty_text).parent as View).visibility)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theSearchHistoryShowsASubmittedQuery() {
        activity = UserStart.pastTheGates()
        search("harbour", "Albums")
        // an empty search bar shows the history, with the query a row of its own
        page()!!.requireView().findViewById<TextView>(SearchR.id.search_tv_bar).text = ""
        tapText("harbour")
        // a tap on the row searches it again
        val bar = page()!!.requireView().findViewById<TextView>(SearchR.id.search_tv_bar)
        idleUntil { bar.text.toString() == "harbour" }
        assertEquals("harbour", bar.text.toString())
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theOwnerDeletesTheCheckedTracksOnTheManageTracksPage() {
        val playlist = ownPlaylistPage(readable = true)
        tap(playlist.requireView().findViewById(ArchR.id.arch_ic_select))
        idleUntil { (page() as? PlaylistManageFragment)?.view != null }
        val rows = page()!!.requireView().findViewById<RecyclerView>(ArchR.id.arch_rv_track_manage)
        idleUntil { (rows.adapter?.itemCount ?: 0) > 1 }
        val left = server.catalogue.playlist("402").trackIds.drop(1)
        tap(rows.getChildAt(0))
        assertReadable(activity.window.decorView, rows.getChildAt(0).findViewById(ArchR.id.arch_cb_select))

        tapText(activity.getString(R.string.explore_track_menu_delete), readable = true)
        tapText(activity.getString(ArchR.string.action_confirm), inDialog = true)
        idleUntil { server.catalogue.playlist("402").trackIds == left }
        assertEquals(left, server.catalogue.playlist("402").trackIds)
        // the page lists the tracks left, once (it merged the cached and the reloaded list)
        idleUntil { rows.adapter!!.itemCount == left.size }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        assertEquals(left.size, rows.adapter!!.itemCount)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun followOnTheArtistPageFollowsTheArtistAndItsPageOpenedAgainShowsIt() {
        activity = UserStart.pastTheGates()
        UserStart.signIn(activity)
        search("mira", "Artists")
        tapText("Mira Vale", readable = true)
        idleUntil { (page() as? ArtistFragment)?.view?.let { onScreen(find(it, "Mira Vale")) } == true }

        tapText("Follow")
        idleUntil { server.state["collection_artist"].toString().contains("101") }
        assertTrue(server.state["collection_artist"].toString().contains("101"))
        // opened again, the page shows the server's follow and fan, not its first opening's (cached)
        activity.onBackPressed()
        tapText("Mira Vale")
        val fans = { (page() as? ArtistFragment)?.view?.findViewById<TextView>(R.id.explore_tv_follower_count)?.text?.toString() }
        idleUntil { fans() == "1" }
        assertEquals("1", fans())
        assertEquals(activity.getString(ArchR.string.me_follow_button_followed), page()!!.requireView().findViewById<TextView>(R.id.explore_tv_follow).text.toString())
    }

    @Test
    fun anArtistTheUserFollowsShowsTheFollowAndItsFan() {
        activity = UserStart.pastTheGates()
        UserStart.signIn(activity)
        // followed before (on another device)
        RetrofitClient.createService(ArtistCollectApi::class.java).collectArtists(ArtistCollectApi.ArtistIdsRequest(listOf("103"))).blockingFirst()
        search("oskar", "Artists")
        tapText("Oskar Dune")

        idleUntil { (page() as? ArtistFragment)?.view?.findViewById<TextView>(R.id.explore_tv_follower_count)?.text?.isNotEmpty() == true }
        assertEquals("1", page()!!.requireView().findViewById<TextView>(R.id.explore_tv_follower_count).text.toString())
        assertEquals(activity.getString(ArchR.string.me_follow_button_followed), page()!!.requireView().findViewById<TextView>(R.id.explore_tv_follow).text.toString())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theTrackRowsAndTheArtistsHeaderShowTheirControls() {
        activity = UserStart.pastTheGates()
        search("glass", "Tracks")
        rowShowsItsLikeAndMore("Glass Wind", SearchR.id.search_collect, SearchR.id.search_ifv_more)

        ExploreServiceHolder.getExploreService()!!.openArtistPage(activity.getNavigator()!!, Artist().apply { id = "103"; name = "Oskar Dune" })
        rowShowsItsLikeAndMore("Glass Wind", R.id.explore_cl_collect, R.id.explore_ifv_more)
        // the counts lie on the dark page, off the Follow pill; the back arrow is whole below the top
        val count = page()!!.requireView().findViewById<TextView>(R.id.explore_tv_follower_count)
        assertTrue(luminanceAt(bounds(count).right - 2, bounds(count).centerY()) < 0.1f)
        val back = page()!!.requireView().findViewById<TextView>(ArchR.id.nav_icon)
        assertTrue(back.height - back.paddingTop - back.paddingBottom >= back.lineHeight)
    }

    /** The row of track [title] shows its like ([like], a drawn animation) and its "⋯" ([more]), which opens the track menu. */
    private fun rowShowsItsLikeAndMore(title: String, like: Int, more: Int) {
        idleUntil { frame(); page()?.view?.let { onScreen(find(it, title)) } == true }
        var row: View = find(page()!!.requireView(), title)!!
        while (row.parent !is RecyclerView) row = row.parent as View
        val heart = row.findViewById<ViewGroup>(like).getChildAt(0) as ImageView
        idleUntil { (heart.drawable?.intrinsicHeight ?: 0) > 0 }
        assertTrue(onScreen(heart) && heart.height > 0 && heart.drawable.intrinsicHeight > 0)
        assertEquals(activity.getString(ArchR.string.iconfont_metab_more), row.findViewById<TextView>(more).text.toString())
        assertTrue(onScreen(row.findViewById(more)))
        tap(row.findViewById(more))
        val menu = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it, activity.getString(R.string.explore_track_menu_add_to_queue)) } }
        idleUntil { menu() != null }
        assertTrue(onScreen(menu()))
        ShadowDialog.getLatestDialog().dismiss()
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theArtistsAlbumListIsTitledWithItsCount() {
        activity = UserStart.pastTheGates()
        // the explore service's entry of an artist's album list (the musician tab's "see all")
        ExploreServiceHolder.getExploreService()!!.openAlbumPage(activity.getNavigator()!!, "101")
        val title = activity.getString(R.string.explore_all_album_with_count, "1")
        idleUntil { onScreen(find(activity.window.decorView, title)) }
        assertReadable(activity.window.decorView, find(activity.window.decorView, title)!!)
    }

    /** The window as drawn, and the luminance of its pixel at ([x], [y]). */
    private fun luminanceAt(x: Int, y: Int) = Color.luminance(drawn(activity.window.decorView).getPixel(x, y))

    /** Whether the window's pixel at ([x], [y]) is dark (luminance under 0.3). */
    private fun darkAt(x: Int, y: Int) = luminanceAt(x, y) < 0.3f

    private fun bounds(view: View) = Rect().also { view.getGlobalVisibleRect(it) }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theDiscoverBlocksAndTheAlbumHeaderAreReadable() {
        activity = UserStart.pastTheGates()
        UserStart.tab(activity, MainR.id.navigation_tab_explore)
        // a radio card shows its title, under the block's title
        idleUntil { onScreen(find(activity.window.decorView, "Mira Vale Radio")) }
        val radio = bounds(find(activity.window.decorView, "Mira Vale Radio")!!)
        assertTrue(radio.height() > 0)
        assertTrue(bounds(find(activity.window.decorView, "Radio")!!).bottom <= radio.top)
        // a chart shows its title (a tap plays the chart) and its "Back to top", both readable
        page()!!.requireView().findViewById<RecyclerView>(R.id.explore_rv_block).scrollToPosition(2)
        for (text in listOf("The Lantern Trio", activity.getString(R.string.explore_chart_return_top))) {
            idleUntil { frame(); find(activity.window.decorView, text) != null }
            val view = find(activity.window.decorView, text)!!
            view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
            idleUntil { frame(); onScreen(view) }
            assertReadable(activity.window.decorView, view)
        }

        ExploreServiceHolder.getExploreService()!!.openPlaylistPage(activity.getNavigator()!!, "202")
        idleUntil { (page() as? AlbumFragment)?.view?.let { onScreen(find(it, "Slow River")) } == true }
        val name = page()!!.requireView().findViewById<TextView>(R.id.explore_tv_track_list_name)
        val navigationBar = page()!!.requireView().findViewById<View>(R.id.explore_nav_bar_track_list)
        // the header's texts start below the navigation bar, white on a dark page
        assertTrue(bounds(name.parent as View).top >= bounds(navigationBar).bottom)
        assertTrue(Color.luminance(name.currentTextColor) > 0.7f)
        assertTrue(darkAt(bounds(name).right - 2, bounds(name).centerY()))
        val playAll = page()!!.requireView().findViewById<TextView>(ArchR.id.arch_play_tv)
        assertTrue(darkAt(bounds(playAll).left - 2, bounds(playAll).centerY()))
    }
}
