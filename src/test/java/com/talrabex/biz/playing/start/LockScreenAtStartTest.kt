/*
 * Sets the lock-screen style to FULL in the signed-out user's stored settings, starts the app,
 * plays a track and sends the screen-off broadcast. It then searches the started activities for
 * the lock-screen page. That page is built from the captured intent and checked: its background
 * fills the content view, its title is opaque and light, its play/pause button pauses the player
 * and changes its image, and the three controls do not overlap. GraphicsMode NATIVE renders real
 * pixels, which makes the bitmap comparison at the end meaningful.
 */
package com.talrabex.biz.playing.start

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import appserver.PlayerStart.onPlayer
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.lock_screen.LockScreenActivity
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.player.PlaybackState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The lock-screen page, in the style that the app's settings give. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.playing.start.lock"])
class LockScreenAtStartTest {
    @Test
    fun withTheFullStyleSetTheScreenGoingOffWhileATrackPlaysOpensTheLockScreenPage() {
        val app = RuntimeEnvironment.getApplication()
        // The style FULL in the settings of the signed-out user ("0"), which stand over the server's.
        app.getSharedPreferences("user_config_0", Context.MODE_PRIVATE).edit().putString("lock_screen_style", "FULL").commit()
        // commit writes the setting synchronously, so it is stored before the app is started.
        val activity = UserStart.pastTheGates()
        PlayTab.open(activity)
        PlayTab.play(activity)
        assertEquals(PlaybackState.PLAYBACK_STATE_PLAYING, onPlayer { PlayerController.getPlaybackState() })
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        var started: Intent? = null
        idleUntil {
            // The sequence drains every started activity until the queue is empty, dropping the
            // others; the elvis keeps an intent already found on later polls.
            started = started ?: generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.component?.className == LockScreenActivity::class.java.name }
            started != null
        }
        assertNotNull(started)

        // The page as Android starts it: it fills the window, its title reads white, and its play/pause pauses the track.
        val page = Robolectric.buildActivity(LockScreenActivity::class.java, started).setup().get()
        val content = page.findViewById<View>(android.R.id.content)
        val background = page.findViewById<View>(R.id.playing_aiv_background)
        val title = page.findViewById<TextView>(R.id.playing_tv_playable_title)
        // Measured only once the title has text, so the page has bound its track.
        idleUntil { title.text.isNotEmpty() }
        // Both width and height must match the content view exactly.
        assertTrue(background.width == content.width && background.height == content.height)
        // Opaque with luminance above 0.5 out of 1, e.g. white gives 1.0 and black gives 0.
        assertTrue(Color.alpha(title.currentTextColor) == 255 && Color.luminance(title.currentTextColor) > 0.5f)
        val button = page.findViewById<ImageView>(R.id.playing_iv_play_or_pause)
        // The resource id the shadow records for the drawable identifies which image is shown.
        fun image() = shadowOf(button.drawable).createdFromResId
        idleUntil { image() == R.drawable.playing_ic_play_control_pause }
        button.performClick()
        // Both the image and the player's state must change; the image alone does not prove the
        // track paused.
        idleUntil { image() == R.drawable.playing_ic_play_control_play && onPlayer { PlayerController.isPlaying() } == false }
        assertEquals(R.drawable.playing_ic_play_control_play, image())
        // paused: previous, play and next lie apart, and next's image is not play's
        val controls = listOf(R.id.playing_iv_prev, R.id.playing_iv_play_or_pause, R.id.playing_iv_next).map { page.findViewById<ImageView>(it) }
        // Pairs are (previous, play) and (play, next); each view's left edge is the x coordinate
        // in the window.
        controls.zipWithNext { one, other ->
            val (at, next) = listOf(one, other).map { IntArray(2).also { xy -> it.getLocationInWindow(xy) }[0] }
            // Strictly less, so the views need a gap: at 40 with width 48, the next must start at
            // 89 or later.
            assertTrue("controls at $at+${one.width} and $next", at + one.width < next)
        }
        // Draws a fresh copy from the constant state, so setting bounds leaves the view's own
        // drawable untouched.
        fun shape(view: ImageView) = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888).also {
            view.drawable.constantState!!.newDrawable().apply { setBounds(0, 0, 48, 48) }.draw(Canvas(it))
        }
        // sameAs compares the two 48 by 48 bitmaps pixel by pixel.
        assertFalse("next shows play's image", shape(controls[2]).sameAs(shape(button)))
    }
}
