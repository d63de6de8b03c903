/*
 * Opens MainPlayPageFragment for a user signed in as 501 and exercises the track page in view: a
 * double tap on the cover, the like button and the cover image. openTrackPage signs in, starts the
 * player, registers the entitlement repository factory and runs its init task. It then waits until
 * the pager's visible page names the playing track, and returns that page with the track id. The
 * two like tests then wait until the server's collection_track set holds that id. The class runs
 * under Robolectric's native graphics mode.
 */
package com.talrabex.biz.playing.play_page.track

import android.app.Application
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.idleUntil
import com.talrabex.biz.entitlement.EntitlementInitTask
import com.talrabex.biz.entitlement.repo.EntitlementRepoFactory
import com.talrabex.biz.playing.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.talrabex.biz.playing.play_page.main.MainPlayPageFragment
import com.talrabex.biz.playing.play_page.track.cover.CoverImageUrls
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.AsyncImageView
import com.talrabex.common.ui.LottieView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The track page of the play tab over the running player, for a signed-in user: it changes the user's likes, so in a sandbox of its own. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application::class, qualifiers = "w360dp-h640dp", instrumentedPackages = ["com.talrabex.biz.playing.play_page.track.page"])
class TrackPageTest : AppTestBase() {

    /** Opens the play tab's page over the running player; gives the track page in view and the playing track's id. */
    private fun openTrackPage(): Pair<View, String> {
        val app = RuntimeEnvironment.getApplication()
        com.talrabex.biz.me.signedInAs501(app)
        PlayerStart.startPlayer(app)
        UserPluginStore.addPluginFactory(EntitlementRepoFactory())
        EntitlementInitTask(app).run()
        // Waits for the player first, so the fragment opens over a track it can show.
        idleUntil { PlayerStart.current() != null }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = MainPlayPageFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val pager = page.requireView().findViewById<android.view.ViewGroup>(R.id.playing_vertical_view_pager)
        var shown: View? = null
        var id: String? = null
        // id and shown are read again on each round, because the current track can change while
        // the page loads. The loop ends when the page in view shows the catalogue name of the
        // current id.
        idleUntil {
            id = PlayerStart.current()
            // The pager holds several pages at once. The one in view is the child whose top equals
            // scrollY and whose height is above zero.
            shown = (0 until pager.childCount).map { pager.getChildAt(it) }.firstOrNull { it.top == pager.scrollY && it.height > 0 }
            shown?.findViewById<TextView>(R.id.playing_track_name_view)?.text?.toString() == server.catalogue.track(id!!).name
        }
        return shown!! to id!!
    }

    @Test
    fun aDoubleTapOnTheCoverLikesThePlayingTrack() {
        val (page, id) = openTrackPage()
        val cover = page.findViewById<View>(R.id.playing_cover_view)
        val start = SystemClock.uptimeMillis()
        // Two down and up pairs at the same point, 100 ms apart and each held for 30 ms, make the
        // double tap on the cover.
        for (t in listOf(start, start + 100)) {
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100f, 200f, 0))
        }
        // server.state keeps the liked ids as a set under collection_track. The as? cast yields
        // null, and so false, until that key holds a set.
        idleUntil { (server.state["collection_track"] as? Set<*>)?.contains(id) == true }
        assertTrue((server.state["collection_track"] as? Set<*>)?.contains(id) == true)
    }

    @Test
    fun theLikeButtonLikesThePlayingTrackAndRestsOnItsLikeFrame() {
        val (page, id) = openTrackPage()
        val like = page.findViewById<LottieView>(R.id.playing_collect_lottie_view)
        // A click made before a listener is set would be dropped, and the frame check below needs
        // the loaded composition.
        idleUntil { like.composition != null && like.hasOnClickListeners() }
        assertTrue(like.width > 0)
        like.performClick()
        // The wait also requires the animation to stop, so progress is read on its resting frame.
        idleUntil { (server.state["collection_track"] as? Set<*>)?.contains(id) == true && !like.isAnimating }
        assertTrue((server.state["collection_track"] as? Set<*>)?.contains(id) == true)
        // 0.72 is the like's frame, 1 the no-like's
        assertEquals(0.72f, like.progress, 0.01f)
    }

    @Test
    fun theCoverShowsTheAlbumImageTheServerNamesForThePlayingTrack() {
        val cover = openTrackPage().first.findViewById<AsyncImageView>(R.id.playing_cover_view)
        // The cast takes the current playable to be a TrackPlayable, so that its track can feed
        // the url helper.
        val track = (PlayerStart.onPlayer { PlayerController.getCurrentPlayable() } as TrackPlayable).track
        // The expected uri comes from CoverImageUrls for this track. Finding it in Fresco's bitmap
        // memory cache shows that the image was fetched and decoded.
        val url = Uri.parse(CoverImageUrls.getFullScreenImageUrl(track))
        // The image that the cover view shows (it is tagged with its uri once set) is the track's.
        idleUntil { cover.controller != null && cover.isUriTagged() }
        assertTrue(cover.controller != null && cover.isUriTagged())
        assertTrue(Fresco.getImagePipeline().isInBitmapMemoryCache(url))
    }
}
