/*
 * Drives the long and short lyrics UIs and the lyrics feedback sheet. All but the last test start
 * the player through playingTrackWithLyric, which copies the server's lyric onto the current
 * TrackPlayable. They then mount LongLyricsFragment or drive ShortLyricsViewModel, and poll with
 * idleUntil until views or states catch up. PlayerController is only called inside onPlayer
 * blocks, and an empty onPlayer block serves as a wait for the player thread. The feedback test
 * needs no player: it sets up JSON conversion and logging, then reads the recorded events.
 */
package com.talrabex.biz.playing.lyric

import appserver.PlayerStart.onPlayer
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import java.time.Duration
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.lyric.long_lyrics.LongLyricsData
import com.talrabex.biz.playing.lyric.long_lyrics.LongLyricsFragment
import com.talrabex.biz.playing.lyric.long_lyrics.indicator_lyrics.lyrics.view.viewholder.LyricView
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import appserver.AppTestBase
import appserver.PlayerStart
import appserver.idleUntil
import com.google.gson.Gson
import com.talrabex.biz.main.init.ImageInitTask
import com.talrabex.biz.playing.common.repo.track.TrackInclude
import com.talrabex.biz.playing.common.repo.track.TrackRepository
import com.talrabex.biz.playing.more.lyrics_feedback.LyricsFeedbackDialog
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.db.entity.UserCacheEntry
import com.talrabex.biz.playing.lyric.short_lyrics.LyricsStatus
import com.talrabex.biz.playing.lyric.short_lyrics.ShortLyricsViewModel
import com.talrabex.biz.playing.lyric.short_lyrics.model.LyricViewsState
import com.talrabex.biz.playing.lyric.short_lyrics.theme.LyricsTheme
import com.talrabex.biz.playing.play_page.view.PlayablePosition
import com.talrabex.common.arch.page.fragment.BaseDelegateFragment
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.tea.Page
import com.talrabex.common.tea.json.JsonConverter
import com.talrabex.common.tea.json.JsonUtils
import com.talrabex.common.tea.logger.AppLogHelper
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/**
 * Plays and seeks the player, so it runs in a sandbox of its own (instrumentedPackages sets it
 * apart) and leaves the other player tests' queue alone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.playing.lyric"])
class LyricsPagesTest : AppTestBase() {

    /**
     * A bare host page for LyricsFeedbackDialog, whose content is the framework's simple list item
     * layout.
     */
    class HostPage : BaseDelegateFragment(Page("long_lyrics")) {
        override fun getContentLayoutId() = android.R.layout.simple_list_item_1
    }

    /**
     * The player as the app's init tasks start it (once per sandbox), on the Daily Mix of the server
     * stand-in; its current track gets its lyric from the server as the track page's complete-track
     * view model gives it.
     */
    private fun playingTrackWithLyric(): TrackPlayable {
        val app = RuntimeEnvironment.getApplication()
        PlayerStart.startPlayer(app)
        // The current playable may not be set right after startPlayer, so this polls until it is.
        // The cast fails if the current playable is not a TrackPlayable.
        idleUntil { onPlayer { PlayerController.getCurrentPlayable() } != null }
        val playable = onPlayer { PlayerController.getCurrentPlayable() } as TrackPlayable
        // Blocks for the first emission of the complete track info. Only its trackLyric is copied,
        // onto the same TrackPlayable instance the player reports, so the pages see the lyric on
        // the playing track.
        val track = UserPluginStore.getPlugin(TrackRepository::class.java)!!
            .loadCompleteTrackInfo(playable.playableId, setOf(TrackInclude.TRACK, TrackInclude.LYRIC)).blockingFirst()
        playable.track.trackLyric = track.trackLyric
        return playable
    }

    @Test
    fun theLongLyricsPageShowsTheLinesHighlightsThePlayingOneAndSeeksToATappedOne() {
        val playable = playingTrackWithLyric()
        ImageInitTask(RuntimeEnvironment.getApplication()).run()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = LongLyricsFragment().apply {
            arguments = Bundle().apply {
                putParcelable("key_long_lyrics_data", LongLyricsData(false, false, playable.track.name, null))
            }
        }
        // commitNow attaches the page synchronously, so requireView works on the next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.playing_long_lyrics_recycler_view)
        fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<LyricView>()
        // The list fills asynchronously. This lyric gives two LyricView rows, both reading the
        // track's name, and rows() skips any child view that is not a LyricView.
        idleUntil { rows().size == 2 }
        val indicator = page.requireView().findViewById<View>(R.id.playing_indicator_view)
        assertTrue("no indicator before the user scrolls", indicator.visibility != View.VISIBLE)
        assertEquals(listOf(playable.track.name, playable.track.name),
            rows().map { it.findViewById<TextView>(R.id.playing_lyricTextView).text.toString() })
        // A row counts as highlighted when its zoomed-in tag is true. indexOfFirst gives -1 while
        // no row is highlighted.
        fun highlighted() = rows().indexOfFirst { it.getTag(R.id.playing_tag_is_lyric_view_zoomed_in) == true }
        idleUntil { highlighted() == 0 }
        assertEquals(0, highlighted())

        // A tap seeks to the line under the indicator: the list is scrolled by one line first.
        list.scrollBy(0, rows()[0].height)
        // Running the main looper lets the scroll lay out before the second row is tapped.
        shadowOf(Looper.getMainLooper()).idle()
        rows()[1].performClick()
        // The tap's effect is read through PlayerController.getVideoHeight, which must reach at
        // least 5 000. The check polls because the player works on its own thread.
        idleUntil { onPlayer { PlayerController.getVideoHeight() }!! >= 5_000 }
        assertTrue(onPlayer { PlayerController.getVideoHeight() }!! >= 5_000)
        idleUntil { highlighted() == 1 }
        assertEquals(1, highlighted())

        // The user's drag shows the indicator. The scroll that settled without the user fades it out
        // 3 s (real time) later, unless a drag comes first: a fade begun just before the drag may end
        // in it, so once the player's thread has passed the drag on, the finger moves once more.
        val time = SystemClock.uptimeMillis()
        // Every event uses the time captured above as both its down time and its event time, with
        // x at 100, the given y and no meta state.
        fun send(action: Int, y: Float) = list.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))
        send(MotionEvent.ACTION_DOWN, 300f)
        // Ten moves of 20 px drag the finger from y 300 up to y 100, and one 16 ms frame is run
        // between moves.
        for (step in 1..10) {
            send(MotionEvent.ACTION_MOVE, 300f - 20 * step)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        // The empty block returns only after the player thread has run it, so whatever that thread
        // was passing on for the drag is done before the main looper advances.
        onPlayer { Unit }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        // The extra move to y 120, after 250 ms, renews the drag in case a fade started just
        // before it.
        send(MotionEvent.ACTION_MOVE, 120f)
        onPlayer { Unit }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, indicator.visibility)
        // Ends the gesture that began with ACTION_DOWN.
        send(MotionEvent.ACTION_UP, 100f)
    }

    @Test
    fun theMoreButtonOpensTheFeedbackSheetOnceAndItStaysClosedWhenThePageComesBack() {
        val playable = playingTrackWithLyric()
        ImageInitTask(RuntimeEnvironment.getApplication()).run()
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = LongLyricsFragment().apply {
            arguments = Bundle().apply { putParcelable("key_long_lyrics_data", LongLyricsData(false, false, playable.track.name, null)) }
        }
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.requireView().findViewById<View>(R.id.playing_long_lyrics_more_view).performClick()
        // A single click must show exactly one dialog.
        idleUntil { ShadowDialog.getShownDialogs().size == 1 }
        ShadowDialog.getLatestDialog().dismiss()

        // The user leaves the app and comes back to the page.
        controller.pause().stop().restart().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun theLongLyricsPageShowsTheNextTracksLinesWhenTheTrackChanges() {
        val playable = playingTrackWithLyric()
        // The next playable is read before the track changes and gets its lyric the same way the
        // current one did.
        val next = onPlayer { PlayerController.getNextPlayable() } as TrackPlayable
        next.track.trackLyric = UserPluginStore.getPlugin(TrackRepository::class.java)!!
            .loadCompleteTrackInfo(next.playableId, setOf(TrackInclude.TRACK, TrackInclude.LYRIC)).blockingFirst().trackLyric
        ImageInitTask(RuntimeEnvironment.getApplication()).run()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = LongLyricsFragment().apply {
            arguments = Bundle().apply { putParcelable("key_long_lyrics_data", LongLyricsData(false, false, playable.track.name, null)) }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        fun lines() = page.view?.findViewById<RecyclerView>(R.id.playing_long_lyrics_recycler_view)?.let { list ->
            (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<LyricView>()
                .map { it.findViewById<TextView>(R.id.playing_lyricTextView).text.toString() }
        }
        idleUntil { lines() == listOf(playable.track.name, playable.track.name) }

        // Removing the current playable with the ClickNext mode changes the track. The page must
        // then show the next track's two lines, both reading its name.
        onPlayer { PlayerController.removePlayable(com.talrabex.common.player.media_player.AutoPlayMode.ClickNext) }
        idleUntil { lines() == listOf(next.track.name, next.track.name) }
        assertEquals(listOf(next.track.name, next.track.name), lines())
    }

    @Test
    fun theShortLyricsFollowTheSeekAndATrackWithoutLyricsSaysSo() {
        val playable = playingTrackWithLyric()
        // The view model is used without a fragment. Observing its LiveData forever collects every
        // state it pushes, in order.
        val short = ShortLyricsViewModel()
        val shown = ArrayList<LyricViewsState>()
        short.getLyricsLiveData().observeForever { shown.add(it) }
        short.initialize({ PlayablePosition.CURRENT }, LyricsTheme.getDefaultTheme())
        short.onPlayableBound(playable)
        // Waits for the first state that carries line data. At that point the last state must
        // report HAS_LYRICS.
        idleUntil { shown.any { it.lyricViewsData != null } }
        assertEquals(LyricsStatus.HAS_LYRICS, shown.last().lyricsStatus)

        // The view model follows the player's position, so the seek shows up as a later state
        // whose playing index is 1.
        onPlayer { PlayerController.seekTo(5_600) }
        idleUntil { shown.last().currentPlayingLyricViewIndex == 1 }
        assertEquals(1, shown.last().currentPlayingLyricViewIndex)

        // A track whose lyric is empty gets the no-lyrics state, with no lines.
        short.onPlayableChanged(TrackPlayable(Track().apply {
            id = "lyrics-none-track"
            trackLyric = UserCacheEntry().apply { tag = "" }
        }))
        idleUntil { shown.last().lyricsStatus == LyricsStatus.NO_LYRICS }
        assertEquals(null, shown.last().lyricViewsData)
    }

    @Test
    fun aFeedbackChoiceIsReportedForTheTrack() {
        // JsonUtils gets a converter backed by Gson, with a new Gson for each call. It is set up
        // before AppContext and AppLogHelper are initialised for the dialog's event.
        JsonUtils.setJsonConverter(object : JsonConverter {
            override fun <T> fromJson(jsonString: String, classOfT: Class<T>): T? = Gson().fromJson(jsonString, classOfT)
            override fun toJson(src: Any): String = Gson().toJson(src)
        })
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        AppLogHelper.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = HostPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        val track = TrackPlayable(Track().apply { id = "lyrics-feedback-track" })

        // The dialog opens over the host for a track that has only an id, and its sheet is the
        // latest dialog shown.
        LyricsFeedbackDialog().showErrorTypeDialog(host, track)
        val sheet = ShadowDialog.getLatestDialog().window!!.decorView
        findText(sheet, "Wrong lyrics")!!.performClick()

        var reported: String? = null
        // Polls the entries of com.bytedance.applog.a_2.recorded() for the newest one starting
        // with "lyrics_report ". The assertion then needs both the wrong_lyrics choice and the
        // track's id in that entry.
        idleUntil {
            reported = com.bytedance.applog.a_2.recorded().lastOrNull { it.startsWith("lyrics_report ") }
            reported != null
        }
        assertNotNull(reported)
        assertTrue(reported, reported!!.contains("wrong_lyrics") && reported!!.contains("lyrics-feedback-track"))
    }

    /**
     * A depth-first search that returns the first TextView, in child order, whose text equals text
     * exactly. A view that is neither a TextView nor a ViewGroup ends its branch, and the search
     * gives null when nothing matches.
     */
    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }
}
