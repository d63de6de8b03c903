/*
 * Drives explore's view models, dialogs and pages directly against the test server: add-track,
 * create, manage, follow, chooser, owner menu, track, album and artist menus, download pages and
 * the load-state mappers. A @Before step registers explore's repositories and starts the player.
 * Each test then calls a view model or shows a fragment, waits with waitFor for a LiveData value,
 * a server state, a toast or a child dialog, and asserts on the server's catalogue or state. Menu
 * tests host their dialogs on the small Host fragment in a FragmentActivity. hostWithNavigator
 * gives the activity a navigator that only records navigate calls, so menu rows can be checked by
 * the action id and bundle they ask for. Tests that leave dialogs open close them with
 * closeDialogs.
 */
package com.talrabex.biz.explore

import android.app.Application
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.contrast
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.artist.ArtistViewModel
import com.talrabex.biz.explore.artist.album.ArtistAlbumViewModel
import com.talrabex.biz.explore.artist.list.album.AlbumLineModel
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.playlist.choose.PlaylistChooseViewModel
import com.talrabex.biz.explore.playlist.choose.PlaylistItemData
import com.talrabex.biz.explore.playlist.menu.PlaylistMenuViewModel
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.explore.artist.manage.track.ArtistTrackManageFragment
import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.talrabex.biz.explore.menu.album.AlbumMenuDialogFragment
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.biz.explore.playlist.menu.PlaylistMenuDialog
import com.talrabex.biz.report.ui.impl.playlist.ReportPlaylistDialogFragment
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.tea.Page
import android.view.ViewGroup
import android.widget.TextView
import com.talrabex.biz.download.quality.QualityChooseDialog
import com.talrabex.biz.explore.playlist.manage.PlaylistDownloadManageFragment
import com.talrabex.biz.main.init.trackmanage.TrackManagerInitTask
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import com.talrabex.common.tea.Scene
import com.talrabex.common.image.ImageCache
import com.talrabex.common.arch.R as ArchR
import com.talrabex.biz.explore.menu.track.TrackMenuViewModel
import com.talrabex.biz.explore.menu.track.HeaderTrackView
import com.talrabex.biz.explore.common.state.LoadStateMapper
import com.talrabex.biz.me.tab.musician.load.LoadStateMapper as MusicianLoadStateMapper
import com.talrabex.common.arch.error.ErrorFactory
import com.talrabex.common.arch.load.LoadState
import com.talrabex.biz.explore.playlist.add_track.tabs.download.DownloadTabViewModel
import com.talrabex.biz.explore.common.item.TrackItem
import com.talrabex.biz.explore.playlist.add_track.tabs.recent.RecentPlayViewModel
import com.talrabex.biz.explore.playlist.PlaylistViewModel
import com.talrabex.biz.explore.playlist.PlaylistDetailViewModel
import com.talrabex.biz.explore.playlist.manage.PlaylistManageViewModel
import com.talrabex.biz.explore.playlist.repo.PlaylistRepository
import com.talrabex.common.arch.db.entity.FollowStatus
import io.reactivex.Observable
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DefaultDownloadManager
import com.talrabex.common.download.impl.DownloadProgressSource
import com.talrabex.common.download.impl.EmptyDownloadManager
import com.talrabex.common.player.quality.Quality
import com.talrabex.biz.explore.artist.list.track.TrackItem as ArtistTrackItem
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.tea.EventContext
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import android.net.Uri
import androidx.navigation.xcommon.g
import com.talrabex.biz.explore.menu.TrackMenuListener
import com.talrabex.biz.explore.menu.artist.ArtistMenuDialogFragment
import com.talrabex.biz.explore.playlist.choose.ChoosePlaylistDialog
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.setNavigator
import com.talrabex.common.arch.net.entity.NetArtistLink

/** The explore pages' view models (add-track, create, manage, menus) against the server stand-in. */
// explore's sandbox: the player these tests start stays out of the playing part's tests, which start their own
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.explore"])
class ExplorePagesTest : AppTestBase() {
    /**
     * Runs before every test, so each test starts with the application context set, explore's
     * repository factory registered and the player running.
     */
    @Before
    fun addExploreRepositories() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        UserPluginStore.addPluginFactory(ExploreRepoFactory())
        // The artist pages hand their results on on the player's thread.
        PlayerStart.startPlayer(RuntimeEnvironment.getApplication())
    }

    /**
     * Polls done up to 100 times. Each round advances the main looper by 100 ms of virtual time
     * and sleeps 20 ms of real time so that work on other threads can finish. On timeout it
     * returns without failing, so the assertion after it reports the failure.
     */
    private fun waitFor(done: () -> Boolean) {
        repeat(100) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun trackAddedFromTheAddTrackPageIsInThePlaylist() {
        val repository = UserPluginStore.getPlugin(PlaylistRepository::class.java)!!
        val playlist = repository.createPlaylist("Road trip", false).blockingFirst().playlist
        // The tab's view model is created and initialised without any page or view.
        val tab = RecentPlayViewModel().apply { init(EventContext(), "recently", emptyList()) }

        // The track carries only its id; the added track's id is expected back in
        // addedTrackLiveData.
        tab.addTrackToPlaylist(playlist, Track().apply { id = "305" })
        waitFor { tab.addedTrackLiveData.value != null }

        assertEquals("305", tab.addedTrackLiveData.value)
        // Reads the playlist back through the repository, so the check is against the server, not
        // the view model.
        assertEquals(listOf("305"), repository.fetchPlaylistDetail(playlist.id, null).blockingFirst().tracks.map { it.id })
    }

    @Test
    fun playlistCreatedFromTheCreateDialogsViewModelIsOnTheServer() {
        val dialog = PlaylistViewModel().apply { createPlaylist("Late show", false) }
        // createdPlaylist is set once the server has answered, and its id is used for the
        // read-back below.
        waitFor { dialog.createdPlaylist.value != null }

        val created = dialog.createdPlaylist.value!!
        val repository = UserPluginStore.getPlugin(PlaylistRepository::class.java)!!
        assertEquals("Late show", repository.fetchPlaylistDetail(created.id, null).blockingFirst().playlist.title)
    }

    @Test
    fun tracksDeletedOnTheManagePageLeaveThePlaylist() {
        val repository = UserPluginStore.getPlugin(PlaylistRepository::class.java)!!
        val playlist = repository.createPlaylist("Mixed", false).blockingFirst().playlist
        repository.appendTracks(playlist.id, listOf(Track().apply { id = "301" }, Track().apply { id = "302" })).blockingFirst()
        // setPlaylist is called before deleteTracks, which is then handed the same playlist.
        val manage = PlaylistManageViewModel().apply { setPlaylist(playlist) }

        manage.deleteTracks(playlist, listOf(Track().apply { id = "301" }))
        // A non-null isEmpty is taken as the sign that the delete has finished and the list was
        // reloaded.
        waitFor { manage.isEmpty.value != null }

        // Of the two tracks appended above, only 302 should remain after 301 is deleted.
        assertEquals(listOf("302"), repository.fetchPlaylistDetail(playlist.id, null).blockingFirst().tracks.map { it.id })
    }

    @Test
    fun followingFromTheArtistPageAddsTheArtistToMyCollection() = signedIn {
        val page = ArtistViewModel().apply { bindArtist("103", EventContext()) }
        // The header is waited for before toggling, so the toggle acts on a page that has loaded
        // its artist.
        waitFor { page.header.value != null }

        page.toggleFollow()
        // The toggle should end in FOLLOWING, so in this data artist 103 starts out not followed
        // by the signed-in user.
        waitFor { page.followStatus.value == FollowStatus.FOLLOWING }

        assertEquals(FollowStatus.FOLLOWING, page.followStatus.value)
        assertTrue(server.state["collection_artist"].toString().contains("103"))
    }

    @Test
    fun chooserListsMyOwnPlaylistsAndAddsTheTracksToTheChosenOne() = signedIn {
        // The me part's repository factory is registered alongside explore's before the chooser is
        // built.
        UserPluginStore.addPluginFactory(MeServiceHolder.getMeService()!!.getRepositoryFactory())
        val repository = UserPluginStore.getPlugin(PlaylistRepository::class.java)!!
        val mine = repository.createPlaylist("Chooser target", false).blockingFirst().playlist
        val chooser = PlaylistChooseViewModel().apply { init(EventContext(), null) }
        waitFor { chooser.playlistItems.value != null }

        val rows = chooser.playlistItems.value!!.filterIsInstance<PlaylistItemData>().map { it.playlist }
        // The chooser lists only playlists owned by user 501, the user whose new playlist is
        // created above.
        assertTrue(rows.all { it.ownerId == "501" })
        // single throws if the new playlist is missing from the chooser or listed twice.
        chooser.addTracksToPlaylist(rows.single { it.id == mine.id }, listOf(Track().apply { id = "303" }))
        waitFor { chooser.addSuccess.value != null }

        // Checked on the server's catalogue: track 303 is the playlist's only track.
        assertEquals(listOf("303"), server.catalogue.playlist(mine.id).trackIds)
    }

    @Test
    fun ownerMenuMakesThePlaylistPrivateThenDeletesIt() = signedIn {
        val repository = UserPluginStore.getPlugin(PlaylistRepository::class.java)!!
        val playlist = repository.createPlaylist("Menu target", false).blockingFirst().playlist
        val menu = PlaylistMenuViewModel().apply { bindPlaylist(playlist) }
        // The owner's menu rows, in order: add track, edit info, batch manage, set private,
        // delete.
        assertEquals(listOf(MenuItem.addTrackItem, MenuItem.editPlaylistInfoItem, MenuItem.batchManageItem,
            MenuItem.setPrivateItem, MenuItem.deletePlaylistItem), menu.menuItems.value!!.map { it.action })

        menu.setPlaylistPrivacy(playlist.id, true)
        // loadState leaves loading once the privacy call has finished, and only then is the
        // server's private map read.
        waitFor { menu.loadState.value?.isLoading == false }
        assertEquals(true, (server.state["explore_playlist_private"] as Map<*, *>)[playlist.id])
        menu.deletePlaylist(playlist.id)
        waitFor { menu.privacyState.value != null }

        // After the delete, the server's catalogue no longer has the playlist.
        assertNull(server.catalogue.playlist(playlist.id))
    }

    @Test
    fun artistAlbumPageListsTheArtistsAlbums() {
        val page = ArtistAlbumViewModel().apply { loadArtist("101", EventContext()) }
        waitFor { page.itemsLiveData.value != null }

        // Artist 101's album list is a single album line, 201.
        assertEquals(listOf("201"), page.itemsLiveData.value!!.map { (it as AlbumLineModel).album.id })
    }

    @Test
    fun trackMenuLikeCollectsTheTrack() = signedIn {
        val track = Track().apply { id = "304"; name = "Still Water" }
        val menu = TrackMenuViewModel().apply { bind(track, EventContext(), MenuItem.buildTrackMenu(track)) }
        // For a track not yet collected, the menu's first row is the like row.
        assertEquals(MenuItem.likeMenu, menu.menuItems.value!!.first().action)

        menu.playTrack(track) // the like row of a track not yet collected
        waitFor { server.state["collection_track"].toString().contains("304") }

        assertTrue(server.state["collection_track"].toString().contains("304"))
    }

    @Test
    fun trackMenuHeaderOffersTheSubscribeButtonOnlyToNonMembers() {
        // The image cache is initialised before the header view is built.
        ImageCache.init(RuntimeEnvironment.getApplication())
        val header = HeaderTrackView(RuntimeEnvironment.getApplication())
        val subscribe = header.findViewById<TextView>(ArchR.id.arch_tv_track_vip_subscribe)

        // For a non-member, both the subscribe button and the description show the given texts.
        header.updateSubscribeState(false, "Some tracks need a membership", "Subscribe")
        assertEquals(View.VISIBLE to "Subscribe", subscribe.visibility to subscribe.text.toString())
        val description = header.findViewById<TextView>(ArchR.id.arch_tv_track_vip_description)
        assertEquals(View.VISIBLE to "Some tracks need a membership", description.visibility to description.text.toString())
        // For a member, the subscribe button is gone; the texts are passed as null.
        header.updateSubscribeState(true, null, null)
        assertEquals(View.GONE, subscribe.visibility)
    }

    @Test
    fun loadStateMappersGiveNetworkFailuresTheNetworkStateAndEmptyDataTheEmptyOne() {
        val offline = ErrorFactory.createSimpleError(2100101)
        val empty = ErrorFactory.createSimpleError(2000000)
        // Both mappers get the same two errors and must give the same pair of states: network
        // error for the first, empty for the second.
        assertEquals(LoadState.networkError() to LoadState.empty(), LoadStateMapper.toLoadState(offline) to LoadStateMapper.toLoadState(empty))
        assertEquals(LoadState.networkError() to LoadState.empty(),
            MusicianLoadStateMapper.toLoadState(offline) to MusicianLoadStateMapper.toLoadState(empty))
    }

    @Test
    fun downloadsTabOfAddTracksListsTheDownloadedTracks() {
        // Each downloadable gets one progress value of 1f with a file path built from its id.
        val files = object : DownloadProgressSource {
            override fun observeProgress(downloadable: Downloadable) = Observable.just(1f to "/music/${downloadable.downloadableId}.m4a")
        }
        // The download manager's implementation is replaced before the track is enqueued, so the
        // enqueue goes through this progress source.
        DownloadManager.replaceImpl(DefaultDownloadManager(1, files, EmptyDownloadManager(), emptyList()))
        val done = DownloadableTrack(Track().apply { id = "306"; name = "Glass Wind" }, Quality.MEDIUM, EventContext())
        DownloadManager.enqueue(listOf(done))
        // The download must reach COMPLETE before the tab is initialised, because the tab lists
        // downloaded tracks.
        waitFor { done.state == DownloadState.COMPLETE }

        val tab = DownloadTabViewModel().apply { init(EventContext(), "download", emptyList()) }
        waitFor { tab.trackListLiveData.value != null }

        assertEquals(listOf("306"), tab.trackListLiveData.value!!.map { it.track.id })
    }

    @Test
    fun artistTrackManagePageListsTheHotTracksAndSelectsThemAll() {
        ImageCache.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Opened with the arguments that navigateToArtistTrackManage gives it.
        val page = ArtistTrackManageFragment().apply { arguments = Bundle().apply { putString("artist_id", "102") } }
        // commitNow adds the fragment synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val rows = page.requireView().findViewById<RecyclerView>(ArchR.id.arch_rv_track_manage)
        waitFor { rows.adapter!!.itemCount > 0 }

        page.requireView().findViewById<View>(ArchR.id.arch_tv_track_manage_select_all).performClick()

        // Select-all over artist 102's hot tracks selects 303 and 304, in list order.
        assertEquals(listOf("303", "304"), page.selectedTracks().map { it.id })
    }

    @Test
    fun playlistPageListsItsTracksAndCollectsThePlaylist() = signedIn {
        val page = PlaylistDetailViewModel().apply { loadTrackList("402", EventContext()) }
        waitFor { page.trackHolders.value != null }
        // Only track rows are kept; playlist 402 lists the two tracks in the order shown.
        assertEquals(listOf("Dune Road", "Morning Tide"), page.trackHolders.value!!.filterIsInstance<TrackItem>().map { it.track.name })

        // After the list has loaded, toggleFavorite should collect playlist 402 on the server.
        page.toggleFavorite()
        waitFor { server.state["collection_playlist"].toString().contains("402") }

        assertTrue(server.state["collection_playlist"].toString().contains("402"))
    }

    @Test
    fun aTrackDeletedFromMyPlaylistsPageLeavesItAndEndsLoading() = signedIn {
        val repository = UserPluginStore.getPlugin(PlaylistRepository::class.java)!!
        val playlist = repository.createPlaylist("Trimmed", false).blockingFirst().playlist
        repository.appendTracks(playlist.id, listOf(Track().apply { id = "301" }, Track().apply { id = "302" })).blockingFirst()
        val page = PlaylistDetailViewModel().apply { loadTrackList(playlist.id, EventContext()) }
        waitFor { page.trackHolders.value != null }

        // The track is taken from the loaded holders, not built anew, so deleteTrack gets the
        // page's own Track instance.
        page.deleteTrack(page.trackHolders.value!!.filterIsInstance<TrackItem>().first { it.track.id == "301" }.track)
        // loadState2 is the state that this delete drives; the wait ends once it stops loading.
        waitFor { page.loadState2.value?.isLoading == false }

        assertEquals(LoadState.success(), page.loadState2.value)
        assertEquals(listOf("302"), server.catalogue.playlist(playlist.id).trackIds)
    }

    @Test
    fun playlistDownloadPageHandsTheCheckedTracksToTheDownloadsQualityChoice() = signedIn {
        val app = RuntimeEnvironment.getApplication()
        ImageCache.init(app)
        // The track-manager init task runs before the download page is built.
        TrackManagerInitTask(app).run()
        val repository = UserPluginStore.getPlugin(PlaylistRepository::class.java)!!
        val playlist = repository.createPlaylist("To take offline", false).blockingFirst().playlist
        repository.appendTracks(playlist.id, listOf(Track().apply { id = "302" })).blockingFirst()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Opened with the arguments that navigateToPlaylistDownload gives it.
        val page = PlaylistDownloadManageFragment().apply { arguments = Bundle().apply { putParcelable("playlist", playlist) } }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val rows = page.requireView().findViewById<RecyclerView>(ArchR.id.arch_rv_track_manage)
        waitFor { rows.adapter!!.itemCount > 0 }

        page.requireView().findViewById<View>(ArchR.id.arch_tv_track_manage_select_all).performClick()
        val actions = page.requireView().findViewById<ViewGroup>(ArchR.id.arch_ll_track_manage_actions)
        (0 until actions.childCount).map { actions.getChildAt(it) as TextView }
            .single { it.text == app.getString(R.string.explore_track_menu_download) }.performClick()
        // A download with tracks checked asks for a quality through a dialog shown as a child of
        // the page.
        waitFor { page.childFragmentManager.fragments.any { it is QualityChooseDialog } }

        assertTrue(page.childFragmentManager.fragments.any { it is QualityChooseDialog })
        // Closed so that no dialog stays open after the test.
        closeDialogs(page)
    }

    @Test
    fun trackMenuAddToQueueQueuesTheTrackToPlayNext() {
        val track = Track().apply { id = "302"; name = "Quay Walk" }
        // The event context names the scene before bind, so the menu's actions carry it.
        val menu = TrackMenuViewModel().apply { bind(track, EventContext().apply { sceneName = Scene("explore") }, MenuItem.buildTrackMenu(track)) }

        menu.addToQueue(track)
        val added = RuntimeEnvironment.getApplication().getString(R.string.track_menu_add_to_queue_success)
        // Adding to the queue is confirmed only by a toast; the test waits for its text.
        waitFor { ShadowToast.getTextOfLatestToast() == added }

        assertEquals(added, ShadowToast.getTextOfLatestToast())
    }

    /** The app shows one dialog at a time (OverlapManager): a test closes the dialogs it leaves open. */
    private fun closeDialogs(host: Fragment) {
        // Dismisses every DialogFragment child of host, then idles the main looper so the
        // dismissals take effect before the test ends.
        host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().forEach { it.dismiss() }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A minimal page with a fixed layout, used only to host menu dialogs as their parent fragment.
     */
    class Host : BaseFragment(Page("playlist")) {
        override fun getContentLayoutId() = R.layout.explore_fragment_playlist_add_track_sub_result
    }

    @Test
    fun playlistMenuReportOpensTheReportDialogForSomeoneElsesPlaylist() = signedIn {
        ImageCache.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        // The playlist is owned by user 502, so the menu offers the rows for someone else's
        // playlist.
        PlaylistMenuDialog.show(host, Playlist().apply { id = "402"; ownerId = "502"; title = "On the Road" }, emptyList())
        var rows: RecyclerView? = null
        waitFor {
            rows = host.childFragmentManager.fragments.filterIsInstance<PlaylistMenuDialog>().firstOrNull()?.dialog?.findViewById(R.id.explore_rv_playlist_menu)
            // Polls until the dialog exists, its list is found and row 1 has a view holder to
            // click.
            rows?.findViewHolderForAdapterPosition(1) != null
        }
        rows!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // batch manage, report
        waitFor { host.childFragmentManager.fragments.any { it is ReportPlaylistDialogFragment } }

        // The report row opens the report dialog as another child of the host.
        assertTrue(host.childFragmentManager.fragments.any { it is ReportPlaylistDialogFragment })
        closeDialogs(host)
    }

    @Test
    fun albumMenuOffersTheAlbumReportWhichIsNotOpenYet() {
        ImageCache.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

        AlbumMenuDialogFragment.show(host, Album().apply { id = "202"; name = "Slow River" })
        var rows: RecyclerView? = null
        waitFor {
            rows = host.childFragmentManager.fragments.filterIsInstance<AlbumMenuDialogFragment>().firstOrNull()?.dialog?.findViewById(R.id.explore_rv_track_menu)
            rows?.findViewHolderForAdapterPosition(0) != null
        }
        // The album menu holds exactly one row.
        assertEquals(1, rows!!.adapter!!.itemCount)
        rows!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val hint = RuntimeEnvironment.getApplication().getString(R.string.load_hint_developing)
        // That row only shows the "developing" hint as a toast.
        waitFor { ShadowToast.getTextOfLatestToast() == hint }

        assertEquals(hint, ShadowToast.getTextOfLatestToast())
        closeDialogs(host)
    }

    /** A page in an activity whose navigator records the pages asked for, by action id and arguments. */
    private fun hostWithNavigator(): Pair<Host, MutableList<Pair<Int, Bundle?>>> {
        ImageCache.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val opened = ArrayList<Pair<Int, Bundle?>>()
        // Records only navigate calls, with their id and bundle; fragment and deep-link navigation
        // do nothing.
        activity.setNavigator(object : Navigator {
            override fun navigateFragment(fragment: Fragment) {}
            override fun navigateDeepLink(uri: Uri, bundle: Bundle?, navigator: g?) {}
            override fun navigate(id: Int, bundle: Bundle?, navigator: g?) { opened += id to bundle }
        })
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        // The list is filled as the host's menus navigate, so tests read it after their taps.
        return host to opened
    }

    /** Taps the row titled [title] of the menu dialog open on [host]. */
    private fun tapMenuRow(host: Fragment, list: Int, title: Int) {
        var row: View? = null
        waitFor {
            val rows = host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().firstOrNull()?.dialog?.findViewById<RecyclerView>(list)
            // Measures the list and lays it out at 1080 by 3000 pixels, so its rows exist as
            // children without the window being drawn.
            rows?.apply { measure(0, 0); layout(0, 0, 1080, 3000) }
            row = rows?.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
                ?.firstOrNull { it.findViewById<TextView>(R.id.explore_tv_action_title).text == host.getString(title) }
            row != null
        }
        row!!.performClick()
        // The main looper is idled after the click, so the row's action has run before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Opens the track menu as the explore service opens it for a list's row and taps the row titled [title]. */
    private fun tapTrackMenuRow(host: Host, track: Track, title: Int, listener: TrackMenuListener? = null) {
        // The service opens the menu with the track and an optional listener; null means no
        // listener.
        ExploreServiceHolder.getExploreService()!!.openTrackMenuDialog(host, track, listener = listener)
        tapMenuRow(host, R.id.explore_rv_track_menu, title)
    }

    /**
     * A getter, so each use builds a fresh Track; its artist 102 and album 202 are the ids the
     * view-artist and view-album rows should hand on.
     */
    private val albumTrack get() = Track().apply {
        id = "303"; name = "Reed Song"; albumId = "202"; artists = arrayListOf(NetArtistLink().apply { id = "102"; name = "The Lantern Trio" })
    }

    /** Taps the track menu's row titled [title] and checks that it opens a [T] dialog on the host page, which [shows] then checks. */
    private inline fun <reified T : Fragment> trackMenuRowOpensDialog(title: Int, crossinline shows: (T) -> Unit = {}) = signedIn {
        // Destructuring keeps only the host; the navigator's list is not needed when the row opens
        // a dialog.
        val (host) = hostWithNavigator()
        tapTrackMenuRow(host, albumTrack, title)
        waitFor { host.childFragmentManager.fragments.any { it is T } }

        assertTrue(host.childFragmentManager.fragments.any { it is T })
        // shows receives the first child of type T, after the wait has found one.
        shows(host.childFragmentManager.fragments.first { it is T } as T)
        closeDialogs(host)
    }

    @Test
    fun trackMenuAddToPlaylistOpensTheChooserOnTheHostPage() =
        trackMenuRowOpensDialog<ChoosePlaylistDialog>(MenuItem.addToPlaylistItem.titleRes) { chooser ->
            // its first row, "New playlist", reads on the chooser's own sheet
            val rows = chooser.requireView().findViewById<RecyclerView>(R.id.explore_rv_choose_content)
            // Lays out the chooser's rows by hand, then polls until at least one exists.
            waitFor { rows.apply { measure(0, 0); layout(0, 0, 1080, 3000) }.childCount > 0 }
            val create = rows.getChildAt(0) as TextView
            // The chooser's background is expected to be a ColorDrawable; the cast fails
            // otherwise.
            val sheet = (chooser.requireView().background as ColorDrawable).color
            assertEquals(chooser.getString(R.string.explore_create_playlist), create.text.toString())
            // An opaque sheet, so the contrast below is measured against its color alone.
            assertEquals(255, Color.alpha(sheet))
            // The "New playlist" text must reach a contrast of at least 4.5 against the sheet.
            assertTrue(contrast(create.currentTextColor, sheet) >= 4.5f)
        }

    @Test
    fun trackMenuShareOpensTheSharePanel() {
        val (host, opened) = hostWithNavigator()
        tapTrackMenuRow(host, albumTrack, MenuItem.shareItem.titleRes)
        waitFor { opened.isNotEmpty() }

        // The share row asks for the share panel, and only once.
        assertEquals(listOf(com.talrabex.biz.share.R.id.open_share_panel), opened.map { it.first })
    }

    @Test
    fun trackMenuDownloadAsksForTheQuality() =
        trackMenuRowOpensDialog<QualityChooseDialog>(MenuItem.downloadMenu.titleRes)

    @Test
    fun trackMenuDeleteHandsTheTrackToTheHostsListener() {
        val (host) = hostWithNavigator()
        val chosen = ArrayList<String?>()
        // The delete row hands the track to the listener instead of navigating.
        tapTrackMenuRow(host, albumTrack, MenuItem.deleteItem.titleRes, object : TrackMenuListener {
            override fun onTrackSelected(track: Track?) { chosen += track?.id }
        })
        waitFor { chosen.isNotEmpty() }

        // The listener got album track 303, once.
        assertEquals(listOf("303"), chosen)
    }

    /** Taps the track menu's row titled [title] and checks that the host navigates by [action] with [key] = [id]. */
    private fun trackMenuRowNavigates(title: Int, action: Int, key: String, id: String) {
        val (host, opened) = hostWithNavigator()
        tapTrackMenuRow(host, albumTrack, title)
        waitFor { opened.isNotEmpty() }

        // single requires exactly one navigation; its bundle must carry id under key.
        assertEquals(action to id, opened.single().let { it.first to it.second!!.getString(key) })
    }

    @Test
    fun trackMenuViewArtistOpensTheArtistPage() =
        trackMenuRowNavigates(MenuItem.viewArtistItem.titleRes, R.id.explore_action_to_artist, "artist_id", "102")

    @Test
    fun trackMenuViewAlbumOpensTheAlbumPage() =
        trackMenuRowNavigates(MenuItem.viewAlbumItem.titleRes, R.id.explore_action_to_album, "album_id", "202")

    @Test
    fun artistMenuFollowRowFollowsTheArtist() = signedIn {
        val (host) = hostWithNavigator()
        // The follow row is tapped on the artist menu for artist 102.
        ArtistMenuDialogFragment.show(host, Artist().apply { id = "102"; name = "The Lantern Trio" })
        tapMenuRow(host, R.id.explore_rv_artist_menu, MenuItem.followArtistItem.titleRes)
        waitFor { server.state["collection_artist"].toString().contains("102") }

        // Following through the menu adds artist 102 to the server's artist collection.
        assertTrue(server.state["collection_artist"].toString().contains("102"))
    }

    @Test
    fun artistMenuShareOpensTheSharePanelThroughThePage() {
        val (host, opened) = hostWithNavigator()
        // Unlike follow, sharing needs no sign-in and is checked by the navigation it asks for.
        ArtistMenuDialogFragment.show(host, Artist().apply { id = "101"; name = "Mira Vale" })
        tapMenuRow(host, R.id.explore_rv_artist_menu, MenuItem.artistShareItem.titleRes)
        waitFor { opened.isNotEmpty() }

        // The artist menu's share row asks for the share panel through the host's navigator, once.
        assertEquals(listOf(com.talrabex.biz.share.R.id.open_share_panel), opened.map { it.first })
    }
}
