/*
 * Tests the me tab and its child pages. Each page is added to a plain FragmentActivity after
 * signedInAs501, and the tab's view models are read through ViewModelProviders once their child
 * fragments exist. Downloads come from a DefaultDownloadManager installed in DownloadManager,
 * whose progress source reports 1f and a file path at once, so an enqueued track completes without
 * fetching anything. The avatar tests send the me service's openUserAvatar through a
 * GraphNavigator over the me navigation graph and collect the fragments it opens. Lists, sheets,
 * dialogs and toasts all appear after the call that triggers them, so each is awaited with
 * idleUntil.
 */
package com.talrabex.biz.me.tab

import android.app.Application
import com.talrabex.biz.me.tab.profile.avatar.UserAvatarFragment
import org.robolectric.shadows.ShadowToast
import android.net.Uri
import android.Manifest
import com.talrabex.common.arch.acp.AcpActivity
import com.talrabex.common.image.AsyncImageView
import java.awt.image.BufferedImage
import java.io.File
import java.io.IOException
import java.io.OutputStream
import android.provider.MediaStore
import javax.imageio.ImageIO
import android.os.Looper
import java.time.Duration
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.hybrid.activity.HybridActivity
import com.talrabex.biz.report.ui.BaseReportDialogFragment
import com.talrabex.common.arch.navigation.ActivityStackTracker
import org.robolectric.Shadows.shadowOf
import android.os.Bundle
import androidx.viewpager.widget.ViewPager
import com.talrabex.biz.me.tab.artist.ArtistTabViewModel
import com.talrabex.biz.me.tab.artist.fragment.MeArtistFragment
import com.talrabex.biz.me.tab.artist.item.ArtistItem
import com.talrabex.common.arch.sync.getArtistSyncService
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import appserver.GraphNavigator
import appserver.AppTestBase
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.me.R
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.biz.me.signedInAs501
import com.talrabex.biz.me.tab.download.DownloadFragment
import com.talrabex.biz.me.tab.library.LibraryViewModel
import com.talrabex.biz.me.tab.library.fragment.MeLibraryFragment
import com.talrabex.biz.me.tab.library.item.AlbumItem
import com.talrabex.biz.me.tab.library.item.HeaderItem
import com.talrabex.biz.me.tab.library.item.PlaylistItem
import com.talrabex.biz.me.tab.download.DownloadViewModel
import com.talrabex.biz.me.tab.download.data.DownloadItemHolder
import com.talrabex.biz.me.tab.download.player.DownloadPlaySource
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.sync.getUserBlockSync
import com.talrabex.common.arch.sync.net.AlbumCollectApi
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DefaultDownloadManager
import com.talrabex.common.download.impl.DownloadProgressSource
import com.talrabex.common.download.impl.EmptyDownloadManager
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.tea.EventContext
import com.talrabex.common.ui.ResourceIds
import com.talrabex.common.ui.alert.AlertDialogBase
import com.talrabex.common.ui.bar.NavigationBar
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The me tab as the app opens it for the signed-in user (501 of the server stand-in) and its tabs. */
// its own sandbox: the account manager keeps the first test's storage, where user 501 stays signed in
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.me.tab"])
class MeTabTest : AppTestBase() {

    @Test
    fun meTabShowsTheSignedInUsersProfile() {
        // The nickname is empty until the profile loads, and for user 501 it is expected to read
        // "ada".
        val nickname = openMeTab().requireView().findViewById<TextView>(R.id.me_tv_nickname)
        idleUntil { nickname.text.isNotEmpty() }
        assertEquals("ada", nickname.text.toString())
    }

    @Test
    fun downloadTabListsADownloadedTrack() {
        // The track is downloaded before the tab opens, so the download list can contain it on its
        // first load.
        download("me-d1")
        val page = openMeTab()
        idleUntil { page.childFragmentManager.fragments.any { it is DownloadFragment } }
        val tab = page.childFragmentManager.fragments.filterIsInstance<DownloadFragment>().single()
        val rows = ViewModelProviders.of(tab).get(DownloadViewModel::class.java).downloadList
        idleUntil { rows.value.orEmpty().any { it is DownloadItemHolder } }
        // Only DownloadItemHolder rows are compared, because the list may hold other kinds of row
        // beside them.
        assertEquals(listOf("me-d1"), rows.value.orEmpty().filterIsInstance<DownloadItemHolder>().map { it.data.track.id })
    }

    @Test
    fun artistsTabComesSecondAndListsTheFollowedArtists() {
        var followed = false
        // The follow goes through the artist sync service, and the test waits for its callback
        // before opening the tab, so the artists tab can see artist 103 when it loads.
        getArtistSyncService()!!.followArtist("103", { followed = true })
        idleUntil { followed }
        val page = openMeTab()
        val pager = page.requireView().findViewById<ViewPager>(R.id.me_vp_tabs)
        idleUntil { page.childFragmentManager.fragments.any { it is MeArtistFragment } }
        val artists = ViewModelProviders.of(page.childFragmentManager.fragments.first { it is MeArtistFragment })
            .get(ArtistTabViewModel::class.java).items
        idleUntil { artists.value != null }

        // Page index 1 is the second tab, and its title must be the artists title.
        assertEquals(page.getString(R.string.me_tab_title_artist), pager.adapter!!.getPageTitle(1))
        assertEquals(listOf("103"), artists.value!!.map { (it as ArtistItem).artist.id })
    }

    @Test
    fun libraryTabListsACollectedAlbumAfterTheCreatedPlaylists() {
        // blockingFirst makes the collect call finish before the tab opens.
        RetrofitClient.createService(AlbumCollectApi::class.java).collectAlbums(AlbumCollectApi.AlbumIdsRequest(listOf("203"))).blockingFirst()
        val page = openMeTab()
        idleUntil { page.childFragmentManager.fragments.any { it is MeLibraryFragment } }
        val items = ViewModelProviders.of(page.childFragmentManager.fragments.first { it is MeLibraryFragment })
            .get(LibraryViewModel::class.java).items
        idleUntil { items.value.orEmpty().any { it is AlbumItem } }
        val rows = items.value.orEmpty()
        // the user's favourites come first among the created playlists
        assertEquals(listOf("Favourites", "Quiet Evenings"), rows.subList(1, 3).map { (it as PlaylistItem).playlist.title })
        assertEquals(listOf("203"), rows.filterIsInstance<AlbumItem>().map { it.album.id })
        // The row just before the first AlbumItem must be a HeaderItem. The wait above guarantees
        // an album exists; an album at index 0 would make the index -1 and throw.
        assertTrue(rows[rows.indexOfFirst { it is AlbumItem } - 1] is HeaderItem)
    }

    @Test
    fun homePageMoreSheetBlocksAndUnblocksTheUser() {
        val home = open(HomePageFragment().apply { arguments = Bundle().apply { putString("user_id", "502") } })
        // States are read with -1 as the default, so a user with no recorded state matches neither
        // 1 nor 0.
        val blocks = getUserBlockSync()!!
        // the settings entrance stays off a home page, where it lay over the "more"
        assertTrue(home.requireView().findViewById<View>(R.id.me_ifv_setting_entrance).visibility != View.VISIBLE)
        // The first round blocks (state 1) and the second unblocks (state 0), reopening the more
        // sheet each time.
        for (expected in listOf(1, 0)) {
            // The helper at the end of the class throws unless exactly one view in the bar has
            // this text.
            val more = home.requireView().findViewById<NavigationBar>(R.id.me_navigation_bar).findViewsWithText("⋯")
            more.performClick()
            idleUntil { home.childFragmentManager.findFragmentByTag("BlockUserDialogFragment")?.view != null }
            val sheet = home.childFragmentManager.findFragmentByTag("BlockUserDialogFragment")!!.requireView()
            sheet.findViewById<View>(R.id.black_action_btn).performClick()
            // blocking asks first, in the middle of the window, confirmed by a word that says so; unblocking does not ask
            if (expected == 1) {
                val confirm = ShadowDialog.getLatestDialog() as AlertDialogBase
                shadowOf(Looper.getMainLooper()).idle()
                UserStart.assertCentred(confirm)
                val positive = confirm.findViewById<TextView>(ResourceIds.IdRes.ui_tvHorizontalPositive)
                assertEquals("Confirm", positive.text.toString())
                positive.performClick()
            }
            // the sheet is gone too: a dismissed sheet still found by its tag would take the next tap
            idleUntil { blocks.getStateOrDefault("502", -1) == expected && home.childFragmentManager.findFragmentByTag("BlockUserDialogFragment") == null }
            assertEquals(expected, blocks.getStateOrDefault("502", -1))
        }
    }

    @Test
    fun homePageMoreSheetReportsTheUserOnTheReportPage() {
        // ActivityStackTracker is registered before the page opens, so it sees the lifecycle of
        // the activities started from here on.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(ActivityStackTracker)
        val home = open(HomePageFragment().apply { arguments = Bundle().apply { putString("user_id", "502") } })
        home.requireView().findViewById<NavigationBar>(R.id.me_navigation_bar).findViewsWithText("⋯").performClick()
        idleUntil { home.childFragmentManager.findFragmentByTag("BlockUserDialogFragment")?.view != null }
        home.childFragmentManager.findFragmentByTag("BlockUserDialogFragment")!!.requireView().findViewById<View>(R.id.report_action_btn).performClick()
        idleUntil { home.childFragmentManager.fragments.any { it is BaseReportDialogFragment } }
        val reasons = (home.childFragmentManager.fragments.single { it is BaseReportDialogFragment } as DialogFragment)
            .dialog!!.findViewById<RecyclerView>(com.talrabex.biz.report.R.id.report_rv_menu_items)
        // The reasons list is measured and laid out by hand so that its first child exists to be
        // tapped.
        reasons.measure(0, 0)
        reasons.layout(0, 0, 1080, 2000)
        reasons.getChildAt(0).performClick()
        // peek leaves the started intent in place, so nextStartedActivity can still take it after
        // the wait.
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(HybridActivity::class.java.name, started.component!!.className)
        // The started page's url extra holds an address whose own url parameter is the report
        // page. That page's query must name type user, object 502 and entry point user.
        val report = Uri.parse(Uri.parse(started.getStringExtra("url")).getQueryParameter("url"))
        assertEquals(listOf("user", "502", "user"), listOf("report_type", "object_id", "enter_from").map { report.getQueryParameter(it) })
    }

    // Robolectric's legacy bitmaps take no bitmap to decode into, which Fresco's decoder gives them
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun meServiceOpensTheAvatarPageWhoseSaveStoresThePictureInTheGallery() {
        val me = MeServiceHolder.getMeService()!!
        val host = open(Fragment())
        val app = RuntimeEnvironment.getApplication()
        val opened = ArrayList<Fragment>()
        // the app's navigation as far as the me graph goes: its destination opens over the page
        val navigator = GraphNavigator(host.requireActivity(), R.navigation.me) { opened += it }

        // An empty picture address opens no fragment and only shows the empty-avatar toast.
        me.openUserAvatar(navigator, "")
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(host.getString(R.string.me_save_avatar_empty), ShadowToast.getTextOfLatestToast())
        assertTrue(opened.isEmpty())
        // A real picture is saved next, and the test waits for the success toast, not merely any
        // toast, because the empty-avatar toast is already the latest one.
        saveAnAvatar(navigator, opened)
        idleUntil { ShadowToast.getTextOfLatestToast() == host.getString(R.string.me_save_avatar_success) }
        assertEquals(host.getString(R.string.me_save_avatar_success), ShadowToast.getTextOfLatestToast())
        // Exactly one insert must reach the content resolver, and its values must describe a PNG
        // under a path starting with "Pictures/".
        val saved = shadowOf(app.contentResolver).insertStatements.single().contentValues
        assertEquals("image/png", saved.getAsString("mime_type"))
        assertTrue(saved.getAsString("relative_path").startsWith("Pictures/"))
    }

    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun anAvatarWhoseWriteFailsIsToldAsNotSaved() {
        val app = RuntimeEnvironment.getApplication()
        val host = open(Fragment())
        val opened = ArrayList<Fragment>()
        // the gallery's entry takes no bytes, as on a full disk
        shadowOf(app.contentResolver).setNextDatabaseIdForInserts(0)
        shadowOf(app.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), object : OutputStream() {
            // Every byte written throws, so the save fails partway through writing the picture.
            override fun write(b: Int) = throw IOException("no space left")
        })
        saveAnAvatar(GraphNavigator(host.requireActivity(), R.navigation.me) { opened += it }, opened)
        idleUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(host.getString(R.string.me_save_avatar_failed), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun meServiceQueuesTheDownloadedTracksForTheDownloadSource() {
        download("me-d2")
        val me = MeServiceHolder.getMeService()!!
        val source = DownloadPlaySource(EventContext())
        // "download" must map to DownloadPlaySource, and a freshly built source must count as a
        // download source.
        assertEquals(DownloadPlaySource::class.java, me.getPlaySourceClass("download"))
        assertTrue(me.isDownloadSource(source))
        // Only the first emission of load(true, null, null) is taken, and the queue must hold
        // exactly the one track downloaded above.
        val queue = me.createQueueLoader(source)!!.load(true, null, null).blockingFirst()
        assertEquals(listOf("me-d2"), queue.playableList.map { it.playableId })
    }

    /**
     * Installs a manager whose progress source answers every downloadable at once with 1f and a
     * path under /music built from its id. Enqueued tracks reach COMPLETE without fetching
     * anything, and the wait ends there. DownloadManager keeps this manager for the rest of the
     * sandbox.
     */
    private fun download(trackId: String) {
        val files = object : DownloadProgressSource {
            override fun observeProgress(downloadable: Downloadable) = Observable.just(1f to "/music/${downloadable.downloadableId}.m4a")
        }
        DownloadManager.replaceImpl(DefaultDownloadManager(1, files, EmptyDownloadManager(), emptyList()))
        val done = DownloadableTrack(Track().apply { id = trackId; name = "Offline" }, Quality.MEDIUM, EventContext())
        DownloadManager.enqueue(listOf(done))
        idleUntil { done.state == DownloadState.COMPLETE }
    }

    /** Opens the avatar page of a small picture and taps its save once the picture shows. */
    private fun saveAnAvatar(navigator: GraphNavigator, opened: List<Fragment>) {
        val app = RuntimeEnvironment.getApplication()
        // An 8×8 RGB PNG written with ImageIO gives the avatar page a real file to decode.
        val picture = File.createTempFile("avatar", ".png").apply {
            ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", this)
        }
        MeServiceHolder.getMeService()!!.openUserAvatar(navigator, Uri.fromFile(picture).toString())
        // openUserAvatar must have opened exactly one fragment through the navigator, and that
        // fragment must be the avatar page.
        val avatar = opened.single() as UserAvatarFragment
        idleUntil { avatar.requireView().findViewById<AsyncImageView>(R.id.me_aiv_avatar).isUriTagged() }
        // the save button takes no tap within half a second of the last (the clock starts near 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        // The write permission is granted before the tap, so the permission request that follows
        // finds it already granted.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        avatar.requireView().findViewById<View>(R.id.me_tv_save_avatar).performClick()
        // the storage permission is asked in the activity that Acp starts
        Robolectric.buildActivity(AcpActivity::class.java, shadowOf(app).nextStartedActivity).create()
    }

    private fun openMeTab(): MeTabFragment = open(MeTabFragment())

    /**
     * Signs user 501 in, then adds the page synchronously with commitNow so that its view exists
     * when it is returned.
     */
    private fun <T : Fragment> open(page: T): T {
        val app = RuntimeEnvironment.getApplication()
        signedInAs501(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    /**
     * Returns the one descendant whose text contains the given text, ignoring case. single throws
     * if there are none or several.
     */
    private fun View.findViewsWithText(text: String): View =
        ArrayList<View>().also { findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single()
}
