package com.talrabex.biz.playing.player.mediasession

import appserver.PlayerStart.onPlayer
import appserver.PlayerStart.current
import android.app.Application
import android.content.Intent
import android.media.AudioManager
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.idleUntil
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.image.ImageCache
import com.talrabex.common.player.PlaybackState
import com.talrabex.biz.playing.player.mediasession.host.MediaSessionHost
import com.talrabex.common.service.base.impl.ModuleLookup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The player's media session: its callback (what the system calls for the media buttons of a
 * headset, the lock screen or a watch) plays, pauses and skips, and unplugging the headphones
 * (becoming noisy) pauses. It moves the player, so it runs in a sandbox of its own.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.playing.player.mediasession"])
class MediaSessionTest : AppTestBase() {

    /** The engine plays (isPlaying holds already while the track loads, and a pause then is not one of the engine's). */
    private fun playing(): Boolean = onPlayer { PlayerController.getPlaybackState() } == PlaybackState.PLAYBACK_STATE_PLAYING

    @Test
    fun theSessionsControlsPlayPauseAndSkipAndUnpluggingPauses() {
        val app = RuntimeEnvironment.getApplication()
        ImageCache.init(app)
        PlayerStart.startPlayer(app)
        idleUntil { current() != null }
        // The session of this sandbox's one player (ServiceContext numbers the players' modules from 1).
        val session = ModuleLookup.get("bach_player_1", MediaSessionHost::class.java) as BachMediaSession
        val controls = BachMediaSession.BachMediaSessionCallback(session)
        controls.onPlay()
        idleUntil { playing() }
        assertTrue(playing())
        controls.onPause()
        idleUntil { !playing() }
        assertFalse(playing())
        controls.onPlay()
        idleUntil { playing() }
        assertTrue(playing())
        val first = current()
        controls.onSkipToNext()
        idleUntil { current() != first && playing() }
        assertNotEquals(first, current())
        controls.onSkipToPrevious()
        idleUntil { current() == first && playing() }
        assertEquals(first, current())

        app.sendBroadcast(Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
        idleUntil { !playing() }
        assertFalse(playing())
    }
}
