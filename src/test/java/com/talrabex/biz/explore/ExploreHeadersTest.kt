/*
 * Opens album, artist and playlist pages through the explore service's entry points, each on a
 * bare FragmentActivity whose navigator runs the explore navigation graph, and checks what each
 * page shows or does: its header, list view models, the player's queue, toasts, the server's
 * collection state and the destinations it asks for. The open helper prepares the player, the
 * explore repositories and the image cache, builds the activity, and installs a delegating
 * navigator that records into the two lists each fragment the graph shows and each destination id
 * asked for. openPage then waits for the header title. Tests read the page's view models through
 * ViewModelProviders and poll with idleUntil before every assertion, because the pages load
 * asynchronously.
 */
package com.talrabex.biz.explore

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.navigation.xcommon.g
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.explore.artist.manage.track.ArtistTrackDownloadManageFragment
import com.talrabex.biz.explore.artist.track.ArtistTrackViewModel
import com.talrabex.biz.explore.album.AlbumViewModel
import com.talrabex.biz.explore.playlist.edit.PlaylistPreviewFragment
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.biz.explore.artist.ArtistViewModel
import com.talrabex.biz.explore.common.item.TrackItem
import com.talrabex.biz.explore.artist.list.track.TrackItem as ArtistTrackItem
import appserver.AppTestBase
import appserver.assertReadable
import appserver.GraphNavigator
import appserver.PlayerStart
import appserver.PlayerStart.onPlayer
import appserver.idleUntil
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.setNavigator
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.arch.tea.navigation.EventTrackingNavigationDelegate
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.Scene
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.talrabex.common.arch.R as ArchR

/** The album, artist and playlist pages as the explore service opens them: their destinations of the explore graph. */
// its own sandbox: play-all changes the player's queue
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.explore.album"])
class ExploreHeadersTest : AppTestBase() {
    /**
     * Looked up on each access and unwrapped with !!, so a test fails at once with a
     * NullPointerException if no explore service is registered.
     */
    private val explore get() = ExploreServiceHolder.getExploreService()!!

    /**
     * Every fragment that GraphNavigator reports as shown, in order. open returns the last one,
     * and tests read the last one again after a tap to reach the page that the tap opened.
     */
    private val opened = ArrayList<Fragment>()
    /**
     * Every destination id passed to navigate, in order. The first entry is the navigation made by
     * open itself, which is why tests compare asked.drop(1) with the ids that later taps should
     * produce.
     */
    private val asked = ArrayList<Int>()

    /** Opens the page that [open] asks the activity's navigator for (the explore graph, as the app's), and gives it. */
    private fun open(open: (Navigator) -> Unit): Fragment {
        val app = RuntimeEnvironment.getApplication()
        // This setup runs again on every call to open, always before the activity and its pages
        // are built.
        PlayerStart.startPlayer(app)
        UserPluginStore.addPluginFactory(ExploreRepoFactory())
        ImageCache.init(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The callback appends each fragment the explore graph shows, so opened.last() is the page
        // the latest navigation opened.
        val graph = GraphNavigator(activity, R.navigation.explore) { opened += it }
        // it also notes each destination asked for, those of other graphs too
        val navigator = object : Navigator by graph {
            // Forwards to the graph first and records the id afterwards with also. An id is
            // recorded only if graph.navigate returns normally, and ids of other modules' graphs
            // are recorded too.
            override fun navigate(id: Int, bundle: Bundle?, navigator: g?) = graph.navigate(id, bundle, navigator).also { asked += id }
        }
        // The navigator is attached before open runs, so the page's own later navigation (share,
        // owner page, download, info) goes through the same recording delegate.
        activity.setNavigator(navigator)
        open(navigator)
        // Throws NoSuchElementException if the open lambda led to no shown fragment.
        return opened.last()
    }

    /** Opens the page as [open] does, and gives it once its header shows [title] in [titleId]. */
    private fun openPage(titleId: Int, title: String, open: (Navigator) -> Unit): Fragment {
        val page = open(open)
        // Polls until the header TextView in the page's own view shows the title; the safe call
        // keeps polling while the view is not yet in the layout.
        idleUntil { page.requireView().findViewById<TextView>(titleId)?.text == title }
        // Repeated after the wait, so a timeout fails with the actual header text in the message.
        assertEquals(title, page.requireView().findViewById<TextView>(titleId).text)
        return page
    }

    @Test
    fun albumPageShowsTheAlbumsTitleArtistAndTracks() {
        // the explore service's openPlaylistPage is the album page's entry (its callers pass album ids)
        val page = openPage(R.id.explore_tv_track_list_name, "Slow River") { explore.openPlaylistPage(it, "202") }
        val creator = page.requireView().findViewById<TextView>(R.id.explore_tv_track_list_creator_name)
        // ViewModelProviders.of(page) returns the page's own instance, so the test reads the same
        // LiveData the page renders.
        val tracks = ViewModelProviders.of(page).get(AlbumViewModel::class.java).trackHolders
        // Both conditions must hold: the creator line and the track list arrive separately.
        idleUntil { creator.text == "The Lantern Trio" && tracks.value != null }
        assertEquals("The Lantern Trio", creator.text)
        // filterIsInstance keeps only track rows and drops other holders in the list. The names
        // come in album order.
        assertEquals(listOf("Reed Song", "Still Water"), tracks.value!!.filterIsInstance<TrackItem>().map { it.track.name })
    }

    @Test
    fun artistPageShowsTheArtistsNameAndHotTracks() {
        // The Artist carries only its id, so the name in the header can only have come from the
        // page's own load.
        val page = openPage(R.id.explore_tv_artist_name, "Mira Vale") { explore.openArtistPage(it, Artist().apply { id = "101" }) }
        val items = ViewModelProviders.of(page).get(ArtistViewModel::class.java).items
        // The items list mixes several kinds of row; the wait ends once at least one hot-track row
        // is present.
        idleUntil { items.value?.any { it is ArtistTrackItem } == true }
        assertEquals(listOf("Morning Tide", "Quay Walk"), items.value!!.filterIsInstance<ArtistTrackItem>().map { it.track.name })
    }

    @Test
    fun playlistPagePlayAllQueuesThePlaylistsTracksAndPlaysTheFirst() {
        val page = openPage(R.id.explore_tv_track_list_name, "On the Road") { 
            // as the discover tab opens it: its navigator hands on the tab's event context
            explore.getPlaylistOperations()!!.showPlaylistDetail(EventTrackingNavigationDelegate(EventContext.createWithPage(Page("discovery"), Scene("discovery")), it), "402")
        }

        // Play-all is tapped at once; the assertions below wait for the player to take the queue.
        page.requireView().findViewById<View>(ArchR.id.arch_play_tv).performClick()
        // the page lists the playlist's tracks in the playlist's order: Dune Road, then Morning Tide
        idleUntil { onPlayer { PlayerController.getPlaySource()?.type } == "playlist" && PlayerStart.current() == "305" }
        assertEquals("playlist" to listOf("305", "301"),
            onPlayer { PlayerController.getPlaySource()?.type to PlayerController.getQueuePlayables().map { it.playableId } })
        assertEquals("305", PlayerStart.current())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun artistHotTracksDownloadOpensTheDownloadPageOnTheArtistsTracks() {
        // the explore service's openChartPage is the hot tracks' entry (its callers pass artist ids)
        val page = open { explore.openChartPage(it, "103") }
        // Every item in trackItems is expected to be an ArtistTrackItem; the cast in the map below
        // throws ClassCastException otherwise.
        val tracks = ViewModelProviders.of(page).get(ArtistTrackViewModel::class.java).trackItems
        idleUntil { tracks.value != null }
        assertEquals(listOf("Dune Road", "Glass Wind"), tracks.value!!.map { (it as ArtistTrackItem).track.name })

        // its download glyph reads on the page
        assertReadable(page.requireActivity().window.decorView, page.requireView().findViewById(ArchR.id.arch_ic_download))
        page.requireView().findViewById<View>(ArchR.id.arch_ic_download).performClick()
        // The download icon navigates through the graph, so its page is the last fragment
        // recorded.
        val download = opened.last() as ArtistTrackDownloadManageFragment
        val rows = download.requireView().findViewById<RecyclerView>(ArchR.id.arch_rv_track_manage)
        idleUntil { (rows.adapter?.itemCount ?: 0) > 0 }
        // Select-all is tapped only once the list has rows, so there is something to select.
        download.requireView().findViewById<View>(ArchR.id.arch_tv_track_manage_select_all).performClick()
        // selectedTracks keeps list order, matching the two hot tracks above: 305 then 306.
        assertEquals(listOf("305", "306"), download.selectedTracks().map { it.id })
    }

    @Test
    fun aRadioTappedOnTheDiscoverTabPlaysItsArtistsTracks() {
        val tab = open { explore.openExplore(it) }
        var radio: View? = null
        idleUntil {
            // Assigned inside the lambda, so the first radio card found survives the wait and can
            // be tapped below.
            radio = tab.view?.findViewById<RecyclerView>(R.id.explore_rv_radio)?.getChildAt(0)
            radio != null
        }
        // a tap counts half a second after the last (the clock starts near 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

        radio!!.performClick() // Mira Vale Radio
        idleUntil { onPlayer { PlayerController.getPlaySource()?.type } == "radio" && PlayerStart.current() != null }
        // A radio tap sets the source type to "radio" and starts on track 301.
        assertEquals("radio" to "301", onPlayer { PlayerController.getPlaySource()?.type to PlayerController.getCurrentPlayable()?.playableId })
    }

    @Test
    fun playlistPageSharesThePlaylistAndOpensItsOwnersPage() {
        // This test waits on the creator line rather than the title, because the creator line is
        // the view it taps.
        val page = openPage(R.id.explore_tv_track_list_creator_name, "ben") { explore.getPlaylistOperations()!!.showPlaylistDetail(it, "402") }

        page.requireView().findViewById<View>(R.id.explore_ic_share).performClick()
        page.requireView().findViewById<View>(R.id.explore_tv_track_list_creator_name).performClick()
        // After dropping the opening navigation, the share icon should ask for the share panel and
        // the creator name for the me part's home page, in that order.
        assertEquals(listOf(com.talrabex.biz.share.R.id.open_share_panel, com.talrabex.biz.me.R.id.me_action_to_home_page), asked.drop(1))
    }

    /** A playlist of the signed-in user made through the app's repository, and its id. */
    private fun newPlaylist(title: String, private: Boolean): String {
        // Registered here as well because newPlaylist runs before open, which would otherwise be
        // the first to register the factory.
        UserPluginStore.addPluginFactory(ExploreRepoFactory())
        // blockingFirst blocks until the repository's first emission, so the playlist exists on
        // the server before any page opens.
        return UserPluginStore.getPlugin(PlaylistRepository::class.java)!!.createPlaylist(title, private).blockingFirst().playlist.id
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun playlistPageArrowOpensTheInfoPageWithTheWholeDescription() {
        val id = newPlaylist("Harbour Nights", false)
        // The description is set before the page opens, so the page loads it with the rest of the
        // playlist.
        UserPluginStore.getPlugin(PlaylistRepository::class.java)!!.updatePlaylist(id, desc = "Songs for the quay after dark").blockingFirst()
        val page = openPage(R.id.explore_tv_track_list_name, "Harbour Nights") { explore.getPlaylistOperations()!!.showPlaylistDetail(it, id) }

        page.requireView().findViewById<View>(R.id.explore_ic_right_arrow).performClick()
        // The arrow navigates through the graph, so the info page is the last fragment recorded.
        val info = opened.last() as PlaylistPreviewFragment
        val description = info.requireView().findViewById<TextView>(R.id.explore_tv_preview_desc)
        assertEquals("Songs for the quay after dark", description.text.toString())
        // it and the bar's back arrow read on the page
        idleUntil { description.isShown && description.width > 0 }
        assertReadable(info.requireActivity().window.decorView, description)
        assertReadable(info.requireActivity().window.decorView, info.requireView().findViewById(ArchR.id.nav_icon))
    }

    @Test
    fun aPrivatePlaylistIsNotShared() {
        val id = newPlaylist("Diary", true)
        val page = openPage(R.id.explore_tv_track_list_name, "Diary") { explore.getPlaylistOperations()!!.showPlaylistDetail(it, id) }

        // Sharing a private playlist shows a refusal toast instead of navigating.
        page.requireView().findViewById<View>(R.id.explore_ic_share).performClick()
        val refused = page.getString(R.string.explore_playlist_share_not_support_private_playlist)
        idleUntil { ShadowToast.showedToast(refused) }
        assertTrue(ShadowToast.showedToast(refused))
        // Only the opening navigation was recorded, so the share tap asked for no destination.
        assertEquals(emptyList<Int>(), asked.drop(1))
    }

    @Test
    fun albumPageLikeCollectsTheAlbum() = signedIn {
        // Run inside signedIn; the album id 203 goes through openPlaylistPage, the album page's
        // entry.
        val page = openPage(R.id.explore_tv_track_list_name, "Sand and Glass") { explore.openPlaylistPage(it, "203") }

        page.requireView().findViewById<View>(R.id.explore_ic_like).performClick()
        // waits for the server's collection, not for the toast (another test's toast may come late)
        idleUntil { server.state["collection_album"].toString().contains("203") }
        assertTrue(server.state["collection_album"].toString().contains("203"))
    }
}
