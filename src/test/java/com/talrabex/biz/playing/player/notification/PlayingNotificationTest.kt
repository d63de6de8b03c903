/*
 * Starts the player, pauses it and makes the play button's call on the player's executor, then
 * waits until the last posted notification's title is the catalogue name of the current track. The
 * local current() reads the current playable's id on PlayerController's executor and hands it back
 * to the test thread through a one-slot queue, so each read waits for the tasks posted ahead of
 * it, such as the pause and play call.
 */
package com.talrabex.biz.playing.player.notification

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.idleUntil
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.player.media_player.PauseSource
import com.talrabex.common.image.ImageCache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

/** The player's media notification; it shares the main play page test's sandbox. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp", instrumentedPackages = ["com.talrabex.biz.playing.play_page.main"])
class PlayingNotificationTest : AppTestBase() {

    private fun current(): String? {
        // Capacity one is enough because the posted task puts exactly one value.
        val result = ArrayBlockingQueue<String>(1)
        // A missing playable is put as an empty string, because ArrayBlockingQueue rejects null
        // elements.
        PlayerController.getExecutor().post2(Runnable { result.put(PlayerController.getCurrentPlayable()?.playableId ?: "") })
        // poll gives null if the task has not answered within two seconds, and the empty string is
        // mapped back to null, so both cases read as no current track.
        return result.poll(2, TimeUnit.SECONDS)?.takeIf { it.isNotEmpty() }
    }

    @Test
    fun playingShowsTheNotificationNamingTheTrack() {
        val app = RuntimeEnvironment.getApplication()
        ImageCache.init(app)
        PlayerStart.startPlayer(app)
        idleUntil { current() != null }
        // A pause and the play button's call (the sandbox's earlier tests may have played already,
        // and each test starts with no notification posted).
        PlayerController.getExecutor().post2(Runnable {
            // Both calls run in one task, in this order, on the player's executor.
            PlayerController.pause(PauseSource.ClickNotification)
            PlayerController.setPlayableSource(AutoPlayMode.ClickPlayButton)
        })
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Null while no notification has been posted or the last one carries no title.
        fun title() = manager.allNotifications.lastOrNull()?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        // current() is read again on each poll, so the expected name follows whichever track is
        // current at that moment.
        idleUntil { title() == server.catalogue.track(current()).name }
        assertEquals(server.catalogue.track(current()).name, title())
    }
}
