package com.talrabex.biz.playing.lock_screen

import appserver.PlayerStart.onPlayer
import appserver.PlayerStart.current
import android.app.Application
import android.content.Intent
import android.widget.TextView
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.idleUntil
import com.ss.ttvideoengine.TTVideoEngine
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.image.ImageCache
import com.talrabex.common.player.PlaybackState
import com.talrabex.common.player.media_player.AutoPlayMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * What the player service runs beside playback: the preload at the start, and the lock-screen page
 * when the screen goes off while a track plays, as its screen receiver hears it (one test: the
 * receiver is on the application the player started with). It plays and sets the lock-screen
 * style, so it runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.playing.lock_screen"])
class LockScreenTest : AppTestBase() {

    @Test
    fun theStartPreloadsTheNextTrackAndTheScreenGoingOffWhileATrackPlaysOpensTheLockScreenPageInTheFullStyleOnly() {
        val app = RuntimeEnvironment.getApplication()
        ImageCache.init(app)
        PlayerStart.startPlayer(app)
        idleUntil { current() != null }
        // The preload as its config has it at the start: the current track and the one after it.
        val next = onPlayer {
            val queue = PlayerController.getQueuePlayables().map { it.playableId }
            queue.getOrNull(queue.indexOf(PlayerController.getCurrentPlayable()?.playableId) + 1)
        }!!
        idleUntil { TTVideoEngine.getCacheInfo("h$next") != null }
        assertNotNull(TTVideoEngine.getCacheInfo("h$next"))

        onPlayer { PlayerController.setPlayableSource(AutoPlayMode.ClickPlayButton) }
        idleUntil { onPlayer { PlayerController.getPlaybackState() } == PlaybackState.PLAYBACK_STATE_PLAYING }
        // The default style leaves the lock screen to the media notification.
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertNull(shadowOf(app).peekNextStartedActivity())

        LockScreenStyle.style = LockScreenStyle.FULL
        try {
            app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
            idleUntil { shadowOf(app).peekNextStartedActivity() != null }
            val started = shadowOf(app).nextStartedActivity
            assertEquals(LockScreenActivity::class.java.name, started.component?.className)
            val page = Robolectric.buildActivity(LockScreenActivity::class.java, started).setup().get()
            val title = page.findViewById<TextView>(R.id.playing_tv_playable_title)
            val name = server.catalogue.track(current()).name
            idleUntil { title?.text?.toString() == name }
            assertEquals(name, title?.text?.toString())
        } finally {
            LockScreenStyle.style = LockScreenStyle.defaultStyle()
        }
    }
}
