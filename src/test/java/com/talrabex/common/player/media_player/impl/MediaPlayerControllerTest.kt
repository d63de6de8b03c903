/*
 * Runs the real MediaPlayerController on Robolectric against a silent WAV written to a temp file,
 * with a test pipeline that resolves every playable to that file. startPlaying puts the pipeline
 * into the service map and registers an executor, an audio focus controller and the player under a
 * module name. It records listener callbacks as short strings in events, and until pumps the main
 * looper while waiting for a condition. The tests cover playing to the end with a pause and a
 * seek, an unreadable file, audio focus loss and regain, and the sleep timer on a virtual clock.
 */
package com.talrabex.common.player.media_player.impl

import android.os.Looper
import com.talrabex.common.player.TestPlayable
import com.talrabex.common.player.error.BasePlayerError
import com.talrabex.common.player.error.PlayerErrorType
import com.talrabex.common.player.media_player.ext.sleeptimer.SleepTimeController
import com.talrabex.common.player.media_player.ext.sleeptimer.SleepTimeTracker
import com.talrabex.common.util.AppContext
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import java.util.concurrent.TimeUnit
import com.talrabex.common.player.executor.HandlerExecutor
import com.talrabex.common.player.executor.PlayerExecutor
import com.talrabex.common.player.media_player.AVMediaType
import com.talrabex.common.player.media_player.ext.audio_focus.AudioFocusController
import com.talrabex.common.player.media_player.playback.Player
import com.talrabex.common.player.media_player.playback.PlayerListener
import com.talrabex.common.player.media_player.processor.IDataPipelineProvider
import com.talrabex.common.player.media_player.processor.Output
import com.talrabex.common.player.media_player.processor.callback.ProcessorFactory
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.service.base.impl.ModuleLookup
import io.reactivex.Observable
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import com.talrabex.common.player.media_player.ext.audio_focus.control.AudioFocusController as FocusApi

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaPlayerControllerTest {

    /** The data pipeline for these tests, in place of the app's: every playable resolves to the one WAV file. */
    class WavPipeline : IDataPipelineProvider {
        /**
         * One factory whose processor emits a single LocalPlaybackInfo for the current wav, keyed
         * by the playable's id.
         */
        override fun getProcessors(): List<ProcessorFactory> = listOf(object : ProcessorFactory {
            override fun createProcessor(deps: ProcessorFactory.ProcessorFactoryDependencies) =
                Output(deps.getConfig()?.playable?.playableId, Observable.just(
                    LocalPlaybackInfo(wav, null, null, null, "", AVMediaType.MEDIA_AUDIO, 0)))

            // Throws if called, and the tests pass without a loader.
            override fun createLoader(deps: ProcessorFactory.ProcessorFactoryDependencies) =
                throw UnsupportedOperationException()
        })
    }

    companion object {
        /**
         * Kept in the companion because WavPipeline is nested, not inner, so it cannot see a test
         * field. startPlaying sets this before the pipeline is registered.
         */
        lateinit var wav: File
    }

    /**
     * Builds a PCM WAV with 8000 samples a second, one channel and 8 bits a sample, so the data
     * size in bytes equals rate × seconds. For 2 seconds that is 16000 zero bytes after the
     * 44-byte header, with a RIFF size of 36 + 16000 = 16036.
     */
    private fun writeWav(seconds: Int): File {
        val rate = 8000
        val data = rate * seconds
        val header = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + data).put("WAVEfmt ".toByteArray()).putInt(16)
            .putShort(1).putShort(1).putInt(rate).putInt(rate).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(data)
        return File.createTempFile("track", ".wav").apply { writeBytes(header.array() + ByteArray(data)) }
    }

    /**
     * Tries up to 500 times, idling the main looper and sleeping 10 ms each round, so about five
     * seconds at most. On timeout it returns quietly and leaves the next assertion to fail.
     */
    private fun until(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    /**
     * Synchronized because callbacks may arrive on the player's thread while the test reads on the
     * main one.
     */
    private val events = java.util.Collections.synchronizedList(mutableListOf<String>())

    /**
     * Reaches ServiceManager's private services map by reflection, so the test can put in its own
     * IDataPipelineProvider and take it out later.
     */
    @Suppress("UNCHECKED_CAST")
    private fun lookedUpServices() = com.ss.android.ugc.aweme.framework.services.ServiceManager::class.java
        .getDeclaredField("services").apply { isAccessible = true }
        .get(com.ss.android.ugc.aweme.framework.services.ServiceManager.get()) as MutableMap<Class<*>, Any>

    /**
     * Removes the test pipeline from the shared map, so later lookups no longer find WavPipeline.
     */
    @After
    fun restoreAppPipeline() {
        lookedUpServices().remove(IDataPipelineProvider::class.java)
    }

    private fun startPlaying(module: String, file: File): MediaPlayerController {
        wav = file
        // Set before the controller is built and before setPlayable, so that the playable resolves
        // through this provider.
        lookedUpServices()[IDataPipelineProvider::class.java] = WavPipeline()
        val context = RuntimeEnvironment.getApplication()
        AppContext.setApplication(context)
        val player = MediaPlayerController(context)
        // Registrations are keyed by the module name that each test passes in.
        ModuleLookup.register(module, PlayerExecutor::class.java, HandlerExecutor())
        ModuleLookup.register(module, FocusApi::class.java, AudioFocusController(context))
        // The lambda attaches the recording listener to what it is given.
        ModuleLookup.register(module, Player::class.java, player) {
            it.addListener(object : PlayerListener {
                override fun onBitrateChanged(playable: IPlayable, bitrate: Int) { events += "playing" }
                override fun onProgress(playable: IPlayable, progress: Int) { events += "paused" }
                override fun onPlayableEnded(playable: IPlayable) { events += "ended" }
                override fun onError(playable: IPlayable, error: Throwable) {
                    events += "error " + (error as BasePlayerError).errorType
                }
            })
        }
        player.setPlayable(TestPlayable("t1"))
        // setPlayable is expected to leave the player prepared at once, before any looper pumping.
        assertTrue(player.isPrepared())
        return player
    }

    @Test
    fun playsAResolvedFileOnTheEngineClockToItsEnd() {
        // A 2-second file, so a 2000 ms duration is expected.
        val player = startPlaying("play", writeWav(2))
        until { "playing" in events }
        assertEquals(listOf("playing"), events)
        assertEquals(2000, player.getDuration())

        // Main-looper time drives the engine clock: idling 500 ms gives position 500 once paused.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        player.pause(false)
        assertEquals(500, player.getCurrentPosition())
        // After seeking to 1500, 500 ms are left. The first 499 must not end playback and the last
        // one must.
        player.seekTo(1500)
        assertTrue(player.isPrepared())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499))
        assertEquals(listOf("playing", "paused", "playing"), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertEquals("ended", events.last())
    }

    @Test
    fun aSourceThatCannotBeReadEndsInAnEngineError() {
        // The pipeline still resolves to this missing path, so the failure comes from the engine.
        startPlaying("missing", File("/nonexistent/track.wav"))
        until { events.isNotEmpty() }
        assertEquals(listOf("error " + PlayerErrorType.ENGINE), events)
    }

    @Test
    fun losingAudioFocusPausesAndRegainingItResumes() {
        val player = startPlaying("focus", writeWav(60))
        until { "playing" in events }
        val focus = ModuleLookup.get("focus", FocusApi::class.java) as AudioFocusController
        // Calls the focus callback directly, with a loss and then a gain.
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_LOSS)
        until { "paused" in events }
        // After the loss, getPlayer is expected to return the AudioFocusLoss pause source.
        assertEquals(com.talrabex.common.player.media_player.PauseSource.AudioFocusLoss, focus.getPlayer())
        focus.onAudioFocusChange(android.media.AudioManager.AUDIOFOCUS_GAIN)
        until { events.size == 3 }
        assertEquals(listOf("playing", "paused", "playing"), events)
        assertTrue(player.isLooping())
    }

    @Test
    fun theSleepTimerPausesPlaybackWhenItRunsOut() {
        // Rx code that asks for the computation scheduler gets this TestScheduler, so time there
        // moves only through advanceTimeBy.
        val ticks = TestScheduler()
        RxJavaPlugins.setComputationSchedulerHandler { ticks }
        try {
            startPlaying("sleep", writeWav(60))
            until { "playing" in events }
            val timer = SleepTimeController()
            ModuleLookup.register("sleep", SleepTimeTracker::class.java, timer)
            // Two seconds: the first one-second advance must not pause, and the second one does.
            timer.startSleepTimer(2)
            ticks.advanceTimeBy(1, TimeUnit.SECONDS)
            // The short sleep gives work scheduled off the test thread a chance to run before the
            // check that nothing has paused.
            Thread.sleep(100)
            assertEquals(listOf("playing"), events)
            ticks.advanceTimeBy(1, TimeUnit.SECONDS)
            // Once its two seconds have passed, the timer pauses the player, then clears its time (the pause is told on the player's thread).
            until { "paused" in events && timer.getRemainingTime() == null }
            assertEquals(null, timer.getRemainingTime())
        } finally {
            // Reset even on failure, because RxJavaPlugins is global.
            RxJavaPlugins.reset()
        }
    }
}
