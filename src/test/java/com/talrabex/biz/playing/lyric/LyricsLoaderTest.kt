/*
 * Checks that LyricsLoader turns a track's timed lyric text into time-ordered sentences and fails
 * when the lyric is empty. Each test wraps a Track in a TrackPlayable, with the lyric text in the
 * tag of its UserCacheEntry, and blocks for the first emission of loadLyric.
 */
package com.talrabex.biz.playing.lyric

import android.app.Application
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.db.entity.UserCacheEntry
import com.talrabex.common.arch.db.entity.lyrics.LyricsTimeUtils
import com.talrabex.common.arch.playable.TrackPlayable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LyricsLoaderTest {
    private fun trackWithLyric(lrc: String) = TrackPlayable(Track().apply {
        id = "t1"
        trackLyric = UserCacheEntry().apply { tag = lrc }
    })

    @Test
    fun theTracksLyricIsParsedAndTheLineAtAPositionChosen() {
        // The lines go in out of order. They come back sorted by time, at 0 ms, 5 500 ms and 62
        // 300 ms.
        val bundle = LyricsLoader()
            .loadLyric(trackWithLyric("[00:05.50]second\n[00:00.00]first\n[01:02.3]third"))
            .blockingFirst()
        val sentences = bundle.getLyric().sentences
        assertEquals(listOf("first", "second", "third"), sentences.map { it.content })
        fun lineAt(ms: Long) = sentences.withIndex()
            .firstNotNullOfOrNull { (i, s) -> LyricsTimeUtils.findLyricIndex(s, i, ms) }
        assertEquals(0, lineAt(5_499))
        assertEquals(1, lineAt(5_500))
        assertEquals(2, lineAt(62_300))
    }

    @Test
    fun aTrackWithoutLyricFailsTheLoad() {
        // materialize turns the failure into a notification, so blockingFirst hands back the error
        // instead of throwing it.
        val error = LyricsLoader().loadLyric(trackWithLyric("")).materialize().blockingFirst().error
        assertEquals(IllegalStateException::class.java, error?.javaClass)
    }
}
