package com.talrabex.biz.playing.play_page.main

import android.app.Application
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.xcommon.g
import appserver.GraphNavigator
import com.talrabex.biz.comment.CommentServiceLocator
import com.talrabex.biz.main.init.RxjavaInitTask
import com.talrabex.biz.comment.comment.TrackCommentFragment
import com.talrabex.biz.share.view.ShareFragment
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.setNavigator
import org.junit.Assert.assertTrue
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.PlayerStart.onPlayer
import android.view.ViewGroup
import appserver.idleUntil
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.sub.SubPlayPageFragment
import com.talrabex.biz.playing.play_page.pager.view.VerticalViewPager
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.biz.entitlement.EntitlementInitTask
import com.talrabex.biz.entitlement.repo.EntitlementRepoFactory
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.PauseSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The play tab's page over the running player: the page in view shows the playing track, and a
 * swipe up plays the next one; its play icon pauses and resumes. It moves the player on, so it runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@org.junit.FixMethodOrder(org.junit.runners.MethodSorters.NAME_ASCENDING)
@Config(application = Application::class, qualifiers = "w360dp-h640dp", instrumentedPackages = ["com.talrabex.biz.playing.play_page.main"])
class MainPlayPageTest : AppTestBase() {

    private fun current(): String? {
        val result = ArrayBlockingQueue<String>(1)
        PlayerController.getExecutor().post2(Runnable { result.put(PlayerController.getCurrentPlayable()?.playableId ?: "") })
        return result.poll(2, TimeUnit.SECONDS)?.takeIf { it.isNotEmpty() }
    }

    /** The track name on the page the pager shows. */
    private fun shownName(pager: VerticalViewPager): String? = (0 until pager.childCount).map { pager.getChildAt(it) }
        .firstOrNull { it.top == pager.scrollY && it.height > 0 }
        ?.findViewById<TextView>(R.id.playing_track_name_view)?.text?.toString()

    private fun swipeUp(pager: VerticalViewPager) {
        val down = SystemClock.uptimeMillis()
        val x = pager.width / 2f
        val ys = (0..10).map { pager.height * (0.8f - it * 0.06f) }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, ys.first(), 0))
        ys.forEachIndexed { i, y -> pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0)) }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x, ys.last(), 0))
    }

    /** The page in view of the pager. */
    private fun shownPage(pager: VerticalViewPager): View =
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.top == pager.scrollY && it.height > 0 }

    /** Opens [page] over the running player in [activity]; gives its pager once it shows the playing track. */
    private fun openPage(activity: AppCompatActivity, page: Fragment = MainPlayPageFragment()): VerticalViewPager {
        val app = RuntimeEnvironment.getApplication()
        if (!ready) {
            ready = true
            ImageCache.init(app)
            PlayerStart.startPlayer(app)
            // The entitlements, as the app's user-plugin and entitlement init tasks set them up (the
            // page's VIP guide observes the subscription).
            UserPluginStore.addPluginFactory(EntitlementRepoFactory())
            EntitlementInitTask(app).run()
            // Errors past their subscriber are logged, as the app's Rx init sets up (the share
            // panel's cover blur needs a native library the JVM lacks).
            RxjavaInitTask(app).run()
        }
        idleUntil { current() != null }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val pager = page.requireView().findViewById<VerticalViewPager>(R.id.playing_vertical_view_pager)
        idleUntil { shownName(pager) == server.catalogue.track(current()!!).name }
        return pager
    }

    @Test
    fun thePageShowsThePlayingTrackAndASwipeUpPlaysTheNextOne() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val pager = openPage(activity)
        val first = current()!!
        assertEquals(server.catalogue.track(first).name, shownName(pager))

        // The play icon at the head of the seek row toggles the player, and back.
        val icon = shownPage(pager).findViewById<ViewGroup>(R.id.playing_seek_container_view).getChildAt(0)
        // A tap is taken once the previous one has settled: the player counts a start whose source
        // is still loading as playing, and a pause in that window is overtaken by the load.
        val state = { onPlayer { PlayerController.getPlaybackState() } }
        idleUntil { state() != PlaybackState.PLAYBACK_STATE_START }
        val playing = onPlayer { PlayerController.isPlaying() }!!
        val (on, off) = PlaybackState.PLAYBACK_STATE_PLAYING to PlaybackState.PLAYBACK_STATE_PAUSED
        icon.performClick()
        idleUntil { state() == if (playing) off else on }
        assertEquals(!playing, onPlayer { PlayerController.isPlaying() })
        icon.performClick()
        idleUntil { state() == if (playing) on else off }
        assertEquals(playing, onPlayer { PlayerController.isPlaying() })

        swipeUp(pager)
        idleUntil { current() != first }
        val second = current()
        assertNotEquals(first, second)
        idleUntil { shownName(pager) == server.catalogue.track(second).name }
        assertEquals(server.catalogue.track(second).name, shownName(pager))
    }

    @Test
    fun theCommentButtonOpensTheTracksCommentsAndTheShareButtonTheSharePanel() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app's navigation as far as the comment and share graphs go.
        val opened = mutableListOf<Fragment>()
        val comments = GraphNavigator(activity, R.navigation.comment) { opened += it }
        val share = GraphNavigator(activity, R.navigation.share) { opened += it }
        activity.setNavigator(object : Navigator by comments {
            override fun navigate(id: Int, bundle: Bundle?, navigator: g?) {
                comments.navigate(id, bundle, navigator)
                share.navigate(id, bundle, navigator)
            }
        })
        val page = shownPage(openPage(activity))
        UserPluginStore.addPluginFactory(CommentServiceLocator.getCommentService()!!.getPlugin())

        val comment = page.findViewById<View>(R.id.playing_comment_view)
        idleUntil { comment.hasOnClickListeners() }
        // each button shows: its placeholder drawn behind its word
        assertTrue(comment.width > 0 && comment.background != null)
        comment.performClick()
        idleUntil { opened.isNotEmpty() }
        assertEquals(current(), (opened.single() as TrackCommentFragment).requireArguments().getString("track_id"))

        val shareIcon = page.findViewById<View>(R.id.playing_share_view)
        idleUntil { shareIcon.hasOnClickListeners() }
        assertTrue(shareIcon.width > 0 && shareIcon.background != null)
        shareIcon.performClick()
        idleUntil { opened.size == 2 }
        assertTrue(opened.last() is ShareFragment)
    }

    @Test
    fun theSubPlayPageShowsThePlayingTrackUnderTheSourceItPlaysFrom() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val page = SubPlayPageFragment()
        val pager = openPage(activity, page)
        assertEquals(server.catalogue.track(current()!!).name, shownName(pager))
        val title = page.requireView().findViewById<TextView>(R.id.playing_title_text_view)
        val source = onPlayer { PlayerController.getPlaySource() }!!.name
        idleUntil { title.text.isNotEmpty() }
        assertEquals(activity.getString(R.string.playing_now_playing, source), title.text.toString())
    }

    @Test
    fun draggingTheSeekBarSeeksThePlayer() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bar = shownPage(openPage(activity)).findViewById<android.widget.SeekBar>(R.id.playing_seek_bar)
        val duration = onPlayer { PlayerController.getCurrentPlayable() }!!.playDuration
        idleUntil { onPlayer { PlayerController.getVideoWidth() } == duration }
        // It shows: a bar with its progress lines, as high as its thumb.
        assertTrue(bar.height > 0 && bar.progressDrawable != null)
        // A drag from the bar's left end to three quarters of it seeks to three quarters of the track.
        // It runs first (the names' order), on the queue's first track: the bar shows its loading
        // state, in which a drag doesn't move it, while the player's isLoading holds, and this chain
        // answers that from the queue having a track before the current one (BachPlayer.isPrepared).
        val down = SystemClock.uptimeMillis()
        val y = bar.height / 2f
        val xs = (0..6).map { bar.paddingLeft + (bar.width - bar.paddingLeft - bar.paddingRight) * it * 0.125f }
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xs.first(), y, 0))
        xs.forEachIndexed { i, x -> bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 10L * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0)) }
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, xs.last(), y, 0))
        idleUntil { onPlayer { PlayerController.getVideoHeight() }!! >= duration * 3 / 4 }
        assertTrue(onPlayer { PlayerController.getVideoHeight() }!! in duration * 3 / 4 until duration)
    }

    /**
     * Robolectric empties the player thread's queue and sets the clock back after each test: the
     * player is left settled and paused, so that no load event or position tick is lost at the end.
     */
    @After
    fun pauseThePlayer() {
        if (!ready) return
        idleUntil { onPlayer { PlayerController.getPlaybackState() } != PlaybackState.PLAYBACK_STATE_START }
        onPlayer { PlayerController.pause(PauseSource.PlayPageIcon) }
        idleUntil { onPlayer { PlayerController.isPlaying() } == false }
    }

    @Test
    fun theSeekBarFollowsThePlayingPositionOnAPageOpenedDuringPlayback() {
        PlayerStart.startPlayer(RuntimeEnvironment.getApplication())
        idleUntil { current() != null }
        onPlayer { PlayerController.setPlayableSource(AutoPlayMode.ClickPlayButton) }
        idleUntil { onPlayer { PlayerController.isPlaying() } == true }
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bar = shownPage(openPage(activity)).findViewById<android.widget.SeekBar>(R.id.playing_seek_bar)
        val start = bar.progress
        idleUntil { bar.progress > start }
        assertTrue(bar.progress > start)
    }

    private companion object {
        /** The player and the entitlements are set up once in this sandbox. */
        var ready = false
    }
}
