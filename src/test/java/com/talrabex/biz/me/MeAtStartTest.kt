/*
 * Drives the me part's pages from a started MainActivity as the signed-in user 502, using the
 * UserStart helpers to get past the start and sign in. Each test opens a page, polls with
 * idleUntil until the data it needs has loaded, and then checks views, text contrast through
 * assertReadable, or server state read back from AppServer. Server-side setup goes through
 * RetrofitClient services before a page loads, so that the page's first load already sees it.
 * Pages are found through UserStart.page, or through a fragment's child fragment manager for tabs
 * inside the me tab. withText and title find views by their shown text.
 */
package com.talrabex.biz.me

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import appserver.AppServer
import appserver.AppTestBase
import appserver.StartedApplication
import appserver.UploadEndpoints
import appserver.UserStart
import appserver.assertReadable
import appserver.drawn
import appserver.idleUntil
import com.talrabex.biz.download.downloading.DownloadingManagerFragment
import com.talrabex.biz.explore.playlist.CreatePlaylistDialog
import com.talrabex.biz.gallery.Gallery
import com.talrabex.biz.gallery.entity.MediaItem
import com.talrabex.biz.main.main_activity.MainActivity
import com.talrabex.biz.me.account.AccountLoginActivity
import com.talrabex.biz.me.relation.follow.FollowFragment
import com.talrabex.biz.me.setting.SettingFragment
import com.talrabex.biz.me.setting.SettingViewModel
import com.talrabex.biz.me.setting.item.SettingItemID
import com.talrabex.biz.me.setting.privacy.PrivacySettingFragment
import com.talrabex.biz.me.tab.HomePageFragment
import com.talrabex.biz.me.tab.MeTabFragment
import com.talrabex.biz.me.tab.history.HistoryFragment
import com.talrabex.biz.me.tab.history.manage.HistoryManageFragment
import com.talrabex.biz.me.tab.history.manage.HistoryManageViewModel
import com.talrabex.biz.me.tab.library.LibraryViewModel
import com.talrabex.biz.me.tab.library.fragment.MeLibraryFragment
import com.talrabex.biz.me.tab.library.item.AlbumItem
import com.talrabex.biz.me.tab.library.item.PlaylistItem
import com.talrabex.biz.playing.common.repo.recent.net.RecentApi
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.navigation.getNavigator
import com.talrabex.common.arch.sync.collect
import com.talrabex.common.arch.sync.net.UserFollowApi
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.net.retrofit.RetrofitClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** The me part's pages as a signed-in user (502) reaches them from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MeAtStartTest : AppTestBase() {

    /**
     * Reads the backdrop's top-centre pixel and waits until it no longer matches the plain
     * background colour.
     */
    @Test
    fun aHomePageTakesItsBackdropFromTheUsersPicture() {
        val home = homePageOf501()
        val backdrop = home.requireView().findViewById<View>(R.id.me_gradient_view)
        // The theme argument is null, so this is the plain resource colour used as the starting
        // value.
        val start = home.resources.getColor(R.color.common_bg, null)
        // the palette of the loaded avatar tints the backdrop (it read the colour as a resource id and crashed)
        idleUntil { drawn(backdrop).getPixel(backdrop.width / 2, 0) != start }
        assertNotEquals(start, drawn(backdrop).getPixel(backdrop.width / 2, 0))
    }

    /**
     * Follows 501 from their home page and expects the button to switch, the fan count to rise by
     * one, and no toast to appear.
     */
    @Test
    fun followOnAHomePageCountsTheNewFan() {
        // the server keeps its state for the whole run: an earlier test may have left 502 following 501
        val home = homePageOf501 { RetrofitClient.createService(UserFollowApi::class.java).cancelFollowUser("501").blockingFirst() }
        val fans = home.requireView().findViewById<TextView>(R.id.me_tv_follower_count)
        val follow = home.requireView().findViewById<TextView>(R.id.me_tv_follow_state)
        // Waits until the count is filled in and the button offers to follow, which shows the
        // unfollow done before opening has been applied.
        idleUntil { fans.text.isNotEmpty() && follow.text == home.getString(R.string.me_follow_button_follow) }
        // a page resumed after its first load refreshes the profile: that answer, from before the follow, lands first
        idleUntil { home.isResumed }
        // Each of the twenty rounds advances the looper by 50 ms and sleeps 50 ms of real time, so
        // answers from background threads reach the main thread before the count is read.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        // toInt throws if the count text is not a plain number.
        val before = fans.text.toString().toInt()
        // Baseline toast count, compared after the follow to detect any new toast.
        val toasts = ShadowToast.shownToastCount()

        follow.performClick()
        idleUntil { follow.text == home.getString(R.string.me_follow_button_followed) }
        // the followed look's muted text (35 % white) stands out from its pill, which was light grey
        assertReadable(home.requireActivity().window.decorView, follow, 2.5)
        // The same settling loop lets any late toast or profile refresh land before the checks
        // below.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        // no error toast (the page's live data were set on the sync's worker thread)
        assertEquals(toasts, ShadowToast.shownToastCount())
        assertEquals(home.getString(R.string.me_follow_button_followed), follow.text.toString())
        // For example, a count of 3 before the click must read "4" afterwards.
        assertEquals((before + 1).toString(), fans.text.toString())
    }

    @Test
    fun aFollowingRowOpensTheUsersHomePage() {
        val activity = signedIn()
        // The signed-in user follows 501 through the API, so the me tab's following count becomes
        // 1.
        RetrofitClient.createService(UserFollowApi::class.java).followUser("501").blockingFirst()
        val me = UserStart.tab(activity, R.id.navigation_tab_me) as MeTabFragment
        idleUntil { me.requireView().findViewById<TextView>(R.id.me_tv_follow_count).text == "1" }
        me.requireView().findViewById<View>(R.id.me_tv_follow_count).performClick()
        // Polls until the follow page shows a clickable row reading the followed user's name.
        idleUntil { (UserStart.page(activity) as? FollowFragment)?.view?.let { withText(it, "ada") } != null }

        // the row shows her picture
        assertTrue(withText(UserStart.page(activity)!!.requireView(), "ada")!!.findViewById<AsyncImageView>(R.id.me_relation_avatar).isUriTagged())
        withText(UserStart.page(activity)!!.requireView(), "ada")!!.performClick()
        idleUntil { UserStart.page(activity) is HomePageFragment }
        // ada's own home page (it opened the artist page for id 501)
        assertEquals("501", (UserStart.page(activity) as? HomePageFragment)?.requireArguments()?.getString("user_id"))
    }

    @Test
    fun theLibraryListsEachPlaylistOnceAfterAReloadAndItsRowsAreReadable() {
        val activity = signedIn()
        val library = library(activity)
        val items = ViewModelProviders.of(library).get(LibraryViewModel::class.java).items
        // The first load must bring at least one playlist before the collect triggers a reload.
        idleUntil { items.value.orEmpty().any { it is PlaylistItem } }

        // a collect reloads the library, whose first page the cache then holds
        Album().apply { id = "202" }.collect()
        // Waiting for album 202 makes sure the reload has replaced the items.
        idleUntil { items.value.orEmpty().any { it is AlbumItem && it.album.id == "202" } }
        val playlists = items.value.orEmpty().filterIsInstance<PlaylistItem>().map { it.playlist.id }
        val albums = items.value.orEmpty().filterIsInstance<AlbumItem>().map { it.album.id }
        // A list equals its distinct version only if no id repeats; for example, [p1, p2, p1]
        // would fail.
        assertEquals(playlists.distinct(), playlists)
        assertEquals(albums.distinct(), albums)

        // the me tab's own tabs, under their plain titles
        val tabs = (UserStart.page(activity) as MeTabFragment).requireView().findViewById<ViewPager>(R.id.me_vp_tabs).adapter!!
        // The adapter's page titles must be exactly these four, in this order.
        assertEquals(listOf("My library", "Artists", "My downloads", "History"), (0 until tabs.count).map { tabs.getPageTitle(it).toString() })

        val list = library.requireView().findViewById<RecyclerView>(R.id.me_rv_library)
        idleUntil { list.findViewById<TextView>(R.id.arch_tv_playlist_title)?.text?.isNotEmpty() == true }
        // Without a ratio argument, assertReadable uses its default threshold.
        assertReadable(activity.window.decorView, list.findViewById(R.id.arch_tv_playlist_title))
        // the create-playlist row shows its word, and a tap on it opens the create dialog
        val create = list.findViewById<TextView>(R.id.me_tv_create_playlist)
        assertReadable(activity.window.decorView, create)
        create.performClick()
        // The create dialog is looked up among the library fragment's child fragments.
        idleUntil { library.childFragmentManager.fragments.any { it is CreatePlaylistDialog } }
        val dialog = library.childFragmentManager.fragments.first { it is CreatePlaylistDialog } as CreatePlaylistDialog
        // its close shows its ✕, and a tap on it closes the dialog
        val close = dialog.requireView().findViewById<TextView>(R.id.explore_ic_close)
        assertEquals("✕", close.text.toString())
        // Views on the dialog are checked against the dialog window's own decor view, not the
        // activity's.
        val sheet = dialog.requireDialog().window!!.decorView
        assertReadable(sheet, close)
        // on its own sheet: the finish shows its word, the private toggle its label (tapped, it is checked), the tip its glyph
        assertReadable(sheet, dialog.requireView().findViewById(R.id.explore_tv_finish))
        // The private toggle is tapped first, so its readability is checked in the checked state.
        val private = dialog.requireView().findViewById<TextView>(R.id.explore_tv_private).apply { performClick() }
        assertReadable(sheet, private)
        assertReadable(sheet, dialog.requireView().findViewById(R.id.explore_ic_douyin_tip))
        close.performClick()
        idleUntil { library.childFragmentManager.fragments.none { it is CreatePlaylistDialog } }
        // Confirms the close left no CreatePlaylistDialog among the child fragments.
        assertTrue(library.childFragmentManager.fragments.none { it is CreatePlaylistDialog })
    }

    @Test
    fun theSettingsAndPrivacyTitleBarsAreReadable() {
        val activity = signedIn()
        val me = UserStart.tab(activity, R.id.navigation_tab_me)!!
        // The settings entrance must be visible on the me tab before it is tapped.
        assertTrue(me.requireView().findViewById<View>(R.id.me_ifv_setting_entrance).isShown)
        // the page measures the cache on the io scheduler and then redraws its row: the test waits for that
        // redraw, which would otherwise reach the main looper once the next test has started
        File(activity.cacheDir, "settings-row").writeBytes(ByteArray(2048))
        me.requireView().findViewById<View>(R.id.me_ifv_setting_entrance).performClick()
        idleUntil { (UserStart.page(activity) as? SettingFragment)?.view?.let { withText(it, activity.getString(R.string.me_setting_privacy_setting)) } != null }
        val settings = ViewModelProviders.of(UserStart.page(activity)!!)[SettingViewModel::class.java]
        // The 2048-byte file written above makes the measured cache non-zero, so "0 KB" means the
        // measurement has not come back yet.
        idleUntil { settings.settingItems.value.orEmpty().any { it.itemId == SettingItemID.CleanCache && it.getValue() != "0 KB" } }
        assertReadable(activity.window.decorView, title(activity, R.string.me_setting_fragment_title))

        // Taps the clickable view that holds the privacy setting's text, which opens the privacy
        // page.
        withText(UserStart.page(activity)!!.requireView(), activity.getString(R.string.me_setting_privacy_setting))!!.performClick()
        idleUntil { (UserStart.page(activity) as? PrivacySettingFragment)?.view != null }
        assertReadable(activity.window.decorView, title(activity, R.string.me_privacy_setting_fragment_title))
    }

    @Test
    fun theHistoryManagePageListsEachTrackOnce() {
        val activity = signedIn()
        // Two tracks are recorded as recently played, sent as "302" then "301".
        RetrofitClient.createService(RecentApi::class.java).addRecentlyPlayedTracks(RecentApi.TrackIdsBody(listOf("302", "301"))).blockingFirst()
        val me = UserStart.tab(activity, R.id.navigation_tab_me) as MeTabFragment
        // Page index 3 is the fourth tab, "History" in the titles checked earlier.
        me.requireView().findViewById<ViewPager>(R.id.me_vp_tabs).currentItem = 3
        idleUntil { me.childFragmentManager.fragments.any { it is HistoryFragment && it.view?.findViewById<View>(R.id.arch_ic_select) != null } }
        // The select icon on the history tab opens the manage page.
        me.childFragmentManager.fragments.first { it is HistoryFragment }.requireView().findViewById<View>(R.id.arch_ic_select).performClick()
        idleUntil { (UserStart.page(activity) as? HistoryManageFragment)?.view != null }
        val tracks = ViewModelProviders.of(UserStart.page(activity)!!).get(HistoryManageViewModel::class.java).getTrackItemsLiveData()
        idleUntil { tracks.value.orEmpty().isNotEmpty() }
        // the history tab's load left its page in the cache, which the manage page's load then answers first
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        // Each track must appear once, in the reverse of the order they were sent.
        assertEquals(listOf("301", "302"), tracks.value!!.map { it.track.id })
    }

    @Test
    fun theDownloadingQueuesHeaderIsReadable() {
        val activity = signedIn()
        // Opens the downloading manager through the activity's navigator rather than through a
        // tap.
        DownloadingManagerFragment.toDownloadingManage(activity.getNavigator()!!)
        idleUntil { (UserStart.page(activity) as? DownloadingManagerFragment)?.view != null }
        val page = UserStart.page(activity)!!.requireView()
        // The pause-all view's id comes from the download module's R class.
        assertReadable(activity.window.decorView, page.findViewById(com.talrabex.biz.download.R.id.download_tv_pause_all))
    }

    @Test
    fun aNewUsersProfileIsSavedWithItsPicture() {
        val activity = signedIn()
        AccountLoginActivity.start(activity)
        // The activity is built from the intent the shadow recorded as started, so it receives the
        // same extras.
        val profile = Robolectric.buildActivity(AccountLoginActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        val picture = File(profile.cacheDir, "me.png")
        // A 4×4 red PNG in the cache serves as the picture to pick.
        picture.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // the picker shows (a placeholder until a picture is chosen), under the title bar
        val avatar = profile.findViewById<View>(R.id.me_av_user_avatar)
        // The avatar must be laid out, have a background, and sit entirely below the title bar.
        assertTrue(avatar.width > 0 && avatar.background != null && profile.findViewById<View>(R.id.me_nb_new_user_profile).bottom <= avatar.top)
        avatar.performClick()
        withText(org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView, profile.getString(R.string.login_edit_select_picture))!!.performClick()
        // The intent the profile started for a result is the gallery picker.
        val picker = shadowOf(profile).nextStartedActivityForResult.intent
        Gallery.GalleryParser.parseIntent(picker).addItem(MediaItem().apply { uri = Uri.fromFile(picture) })
        // The picker's own extras, now holding the file's media item, are returned as the result
        // so the profile receives the chosen picture.
        shadowOf(profile).receiveResult(picker, Activity.RESULT_OK, Intent().putExtras(picker))
        profile.findViewById<EditText>(R.id.me_et_user_nickname).setText("ben river")

        val save = profile.findViewById<TextView>(R.id.me_tv_profile_save)
        assertEquals(profile.getString(R.string.me_save_avatar), save.text.toString())
        assertReadable(profile.window.decorView, save)
        save.performClick()
        // Saving is expected to finish the activity once the upload and the profile update are
        // done.
        idleUntil { profile.isFinishing }
        assertTrue(profile.isFinishing)
        val server = AppServer.get()
        assertEquals("ben river", server.catalogue.user("502").nickname)
        @Suppress("UNCHECKED_CAST")
        val images = server.state[UploadEndpoints.IMAGES] as Map<String, ByteArray>
        // The server records the uploaded image's key under "avatar_of_502", and the stored bytes
        // must match the file exactly.
        assertArrayEquals(picture.readBytes(), images[server.state["avatar_of_502"]])
    }

    /**
     * Gets past the start to MainActivity, signs in on it, and returns the same activity.
     */
    private fun signedIn(): MainActivity = UserStart.pastTheGates().also { UserStart.signIn(it) }

    /**
     * beforeOpening runs after sign-in but before the page opens, so changes it makes on the
     * server are visible to the page's first load.
     */
    private fun homePageOf501(beforeOpening: () -> Unit = {}): HomePageFragment {
        val activity = signedIn()
        beforeOpening()
        // getMeService must return a service here, because the !! fails the test otherwise.
        MeServiceHolder.getMeService()!!.openHomePage(activity.getNavigator()!!, "501")
        idleUntil { (UserStart.page(activity) as? HomePageFragment)?.view != null }
        return UserStart.page(activity) as HomePageFragment
    }

    /**
     * Waits until the me tab's library child fragment has created its view, then returns that
     * fragment.
     */
    private fun library(activity: MainActivity): MeLibraryFragment {
        val me = UserStart.tab(activity, R.id.navigation_tab_me) as MeTabFragment
        idleUntil { me.childFragmentManager.fragments.any { it is MeLibraryFragment && it.view != null } }
        return me.childFragmentManager.fragments.first { it is MeLibraryFragment } as MeLibraryFragment
    }

    /** The clickable view (a row, or the view itself) that holds a shown text view reading [text] under [root]. */
    private fun withText(root: View, text: String): View? =
        ArrayList<View>().also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.firstOrNull { it.isShown && (it as TextView).text.toString() == text }
            ?.let { generateSequence(it) { v -> v.parent as? View }.firstOrNull { v -> v.hasOnClickListeners() } }

    /** The title of the current page's navigation bar, once it shows [title]. */
    private fun title(activity: MainActivity, title: Int): TextView {
        // The settings and privacy pages both use this id for their navigation bar.
        val bar = UserStart.page(activity)!!.requireView().findViewById<View>(R.id.me_nb_settings)
        // A lambda, so that each call searches the bar again instead of reusing an earlier result.
        val found = { ArrayList<View>().also { bar.findViewsWithText(it, activity.getString(title), View.FIND_VIEWS_WITH_TEXT) } }
        idleUntil { found().isNotEmpty() }
        // single fails if the text is matched by none or by more than one view.
        return found().single() as TextView
    }
}
