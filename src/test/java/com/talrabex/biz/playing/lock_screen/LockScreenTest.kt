package com.talrabex.biz.playing.lock_screen

import appserver.PlayerStart.onPlayer
import appserver.PlayerStart.current
import android.app.Application
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.idleUntil
import com.ss.ttvideoengine.TTVideoEngine
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.image.ImageCache
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * What the player service runs beside playback: the preload at the start. It starts the player, so
 * it runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.playing.lock_screen"])
class LockScreenTest : AppTestBase() {

    @Test
    fun theStartPreloadsTheNextTrack() {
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
    }
}
