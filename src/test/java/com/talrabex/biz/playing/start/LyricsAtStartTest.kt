/*
 * Starts the app, opens the play tab and waits until the short lyrics list shows a visible line,
 * then taps it. It searches the whole fragment tree for a resumed LongLyricsFragment, clicks that
 * page's more view, and waits for a showing dialog whose texts include the wrong-lyrics option. It
 * checks the sheet's three options and that the long lyrics page is still the resumed one
 * underneath.
 */
package com.talrabex.biz.playing.start

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.lyric.long_lyrics.LongLyricsFragment
import com.talrabex.biz.playing.lyric.short_lyrics.view.recyclerview.view_holder.LyricView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The track page's short lyrics, the long lyrics page they open, and its lyrics feedback. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.playing.start.lyrics"])
class LyricsAtStartTest {
    @Test
    fun theShortLyricsShowATapOpensTheLongLyricsAndItsMoreButtonTheFeedbackSheet() {
        val activity = UserStart.pastTheGates()
        PlayTab.open(activity)
        // Empty when there is no page, the list is hidden or it has no LyricView children.
        fun lines() = PlayTab.trackPage(activity)?.findViewById<RecyclerView>(R.id.playing_short_lyrics_recycler_view)
            ?.takeIf { it.isShown }?.let { list -> (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<LyricView>() }
            .orEmpty()
        // Lines with zero alpha cannot be seen, so only one with alpha above zero counts and gets
        // tapped.
        idleUntil { lines().any { it.alpha > 0f } }
        // The tap goes through the view's touch handling as down and up events at its middle, not
        // through performClick.
        PlayTab.tap(lines().first { it.alpha > 0f })
        // The page opens over the bottom bar, above the play tab's page.
        fun all(fragments: FragmentManager): List<Fragment> = fragments.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        // Only a resumed instance counts, so one that is being removed does not.
        fun long() = all(activity.supportFragmentManager).filterIsInstance<LongLyricsFragment>().firstOrNull { it.isResumed }
        idleUntil { long() != null }
        val long = long()!!

        long.requireView().findViewById<View>(R.id.playing_long_lyrics_more_view).performClick()
        // The sheet opens over the page (an update notice may be shown too).
        fun sheet() = ShadowDialog.getShownDialogs().filter { it.isShowing }.map { UserStart.texts(it.window!!.decorView) }
            .firstOrNull { "Wrong lyrics" in it }.orEmpty()
        idleUntil { sheet().isNotEmpty() }
        val sheet = sheet()
        assertTrue(sheet.toString(), sheet.containsAll(listOf("Lyrics out of sync", "Wrong lyrics", "Add lyrics")))
        // The same fragment instance must still be resumed while the sheet shows.
        assertEquals(long, long())
    }
}
