/*
 * Checks the share panel's copy-link action end to end against the test server. The first test
 * builds a ShareViewModel for a track, an album and a playlist in turn and fetches each one's
 * share info. It then clicks the copy-link item and expects the clipboard text and a server-side
 * share counter to move by one. A click for a platform whose app is absent must only toast. The
 * second test opens the panel through the share service into a real activity and taps the rendered
 * copy-link row until the clipboard fills. The first test forces IO work onto a trampoline, and
 * the After hook undoes that.
 */
package com.talrabex.biz.share

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import appserver.GraphNavigator
import appserver.idleUntil
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.biz.share.controller.PlatformViewItem
import org.robolectric.shadows.ShadowToast
import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.image.ImageCache
import org.robolectric.Robolectric
import org.xmlpull.v1.XmlPullParser
import appserver.AppTestBase
import com.talrabex.biz.share.controller.SharePlatform
import com.talrabex.biz.share.viewmodel.ShareViewModel
import com.talrabex.common.util.AppContext
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The share panel for a track and, as the share service opens it, for an artist, with their share info from the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SharePanelTest : AppTestBase() {

    /**
     * Resets every RxJava scheduler handler after each test, so the trampoline set below cannot
     * reach other tests in this sandbox.
     */
    @After
    fun resetSchedulers() = RxJavaPlugins.reset()

    @Test
    fun panelsOfATrackAnAlbumAndAPlaylistCopyTheirShareTextCountingTheShare() {
        val context: Context = RuntimeEnvironment.getApplication()
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        // With trampoline, work scheduled on the IO scheduler runs inline on the calling thread
        // instead of on a pool.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val shared = listOf(
            Track().apply { id = "301"; name = "Morning Tide" }.toSharePanelMeta() to "Morning Tide https://${server.host()}/s/track/301",
            Album().apply { id = "201"; name = "Harbour Lights" }.toSharePanelMeta() to "Harbour Lights https://${server.host()}/s/album/201",
            Playlist().apply { id = "401"; title = "Quiet Evenings" }.toSharePanelMeta() to "Quiet Evenings https://${server.host()}/s/playlist/401")
        // Each meta is paired with the clipboard text it should produce: its name, then a share
        // link on the test server's host.
        for ((meta, text) in shared) {
            // The counter key combines the meta's share type and id. Its starting value is read
            // first so the check is relative, and an absent key counts as 0.
            val key = "share_count_${meta.shareType}_${meta.shareId}"
            val counted = (server.state[key] as Int?) ?: 0
            val panel = ShareViewModel()
            panel.setSharePanelMeta(meta)
            panel.fetchShareInfo(context)
            // Waits until the fetched share info has produced a non-empty platform list.
            idleUntil { !panel.getPlatformItems().value.isNullOrEmpty() }
            // single() fails if the list holds no copy-link item, or more than one.
            val link = panel.getPlatformItems().value!!.single { it.sharePlatform == SharePlatform.CLIP_BOARD_COPY_LINK }
            link.clickListener!!.onItemClick(View(context), link)
            // The count rises asynchronously, so the test waits for exactly counted + 1 before
            // reading the clipboard.
            idleUntil { server.state[key] == counted + 1 }

            val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            assertEquals(text, clipboard.primaryClip!!.getItemAt(0).text.toString())
            assertEquals(counted + 1, server.state[key])
            // a platform whose app is not on the device: the panel tells so and shares nothing there
            link.clickListener!!.onItemClick(View(context), PlatformViewItem(SharePlatform.QQ_FRIENDS, link.clickListener))
            // The expected toast is the failure's own message, so the check follows that message's
            // wording.
            idleUntil { ShadowToast.getTextOfLatestToast() == ShareResult.Failure.PlatformNotInstalled.message }
            assertEquals(ShareResult.Failure.PlatformNotInstalled.message, ShadowToast.getTextOfLatestToast())
            // The counter still reads counted + 1: the failed platform click added no share count.
            assertEquals(counted + 1, server.state[key])
        }
    }

    @Test
    fun theServicesPanelForAnArtistCopiesTheArtistsLink() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.setApplication(app)
        // ImageCache is set up before the panel opens, as the artist meta below carries an avatar
        // URL.
        ImageCache.init(app)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the app's navigation as far as the share graph goes: its destination opens over the page
        val navigator = GraphNavigator(activity, R.navigation.share)

        // The panel is shown through the navigator built on the share graph, so it lands as a
        // fragment of this activity.
        ShareServiceHelper.getShareService()!!.showSharePanel(navigator, Artist().apply { id = "102"; name = "The Lantern Trio"; urlAvatar = UrlInfo().apply { urls = arrayListOf("https://${server.host()}/img/artist/102.png") } }.toSharePanelMeta())
        // After navigation the activity holds only the panel's fragment, which single() relies on.
        val platforms = activity.supportFragmentManager.fragments.single().requireView().findViewById<RecyclerView>(R.id.share_platforms_rv)
        // link() measures and lays out the list at 1080 by 400 px so the RecyclerView creates its
        // rows. It returns the row whose title equals the copy-link platform name, or null while
        // no such row exists.
        fun link() = platforms.apply { measure(0, 0); layout(0, 0, 1080, 400) }.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            .firstOrNull { it.findViewById<TextView>(R.id.share_item_title_tv).text.toString() == SharePlatform.CLIP_BOARD_COPY_LINK.platformName }
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // a tap before the share info has come back only tells so; the user taps again
        idleUntil { link()?.performClick(); clipboard.primaryClip != null }

        // The copied text is the artist's name followed by the artist's share link on the test
        // server's host.
        assertEquals("The Lantern Trio https://${server.host()}/s/artist/102", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

}
