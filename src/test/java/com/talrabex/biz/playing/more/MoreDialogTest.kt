package com.talrabex.biz.playing.more

import appserver.PlayerStart.onPlayer
import android.app.Application
import android.graphics.Color
import androidx.fragment.app.Fragment
import android.net.Uri
import android.os.Bundle
import androidx.navigation.xcommon.g
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.navigation.setNavigator
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import appserver.AppTestBase
import appserver.idleUntil
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.timer.SleepTimerDialogFragment
import com.talrabex.biz.playing.player.PlayerController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The track page's More menu over the running player; it shares the main play page test's sandbox. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w360dp-h640dp", instrumentedPackages = ["com.talrabex.biz.playing.play_page.main"])
class MoreDialogTest : AppTestBase() {

    private fun titles(list: RecyclerView, id: Int) = (0 until list.childCount)
        .map { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }


    @Test
    fun theMenuListsTheTracksActionsAndItsSleepTimerSetsThePlayersTimerAndCountsItDown() {
        val (_, actions, host) = openMoreMenu()
        assertEquals(listOf("Download", "Sleep timer", "View artist", "View album", "Report"), titles(actions, R.id.playing_action_title))
        // Side by side, none over the next.
        assertTrue((1 until actions.childCount).all { actions.getChildAt(it - 1).right <= actions.getChildAt(it).left })

        actions.getChildAt(1).performClick()
        var times: RecyclerView? = null
        idleUntil {
            times = (host.childFragmentManager.findFragmentByTag("SleepTimeDialogFragment") as? SleepTimerDialogFragment)
                ?.dialog?.findViewById(R.id.playing_select_sleep_times)
            (times?.childCount ?: 0) >= 2
        }
        // The second option is ten minutes; the player's sleep timer then runs for 600 s.
        times!!.getChildAt(1).performClick()
        idleUntil { onPlayer { PlayerController.getBufferedPosition() } == 600L }
        assertEquals(600L, onPlayer { PlayerController.getBufferedPosition() })
        // The open dialog follows: "10" is selected (dark text on its pill), "Off" no longer, and the time left shows.
        val selected = Color.parseColor("#393841")
        fun color(i: Int) = (times!!.getChildAt(i) as TextView).currentTextColor
        val left = times!!.rootView.findViewById<TextView>(R.id.playing_tv_left_sleep_time)
        idleUntil { color(1) == selected && left.text.endsWith(" until playback stops") }
        assertTrue(color(1) == selected && color(0) != selected)
        assertTrue(left.text.toString(), left.text.matches(Regex("(10 : 00|09 : [0-5][0-9]) until playback stops")))

        // Closed, then the More menu opened while the timer runs: it counts the time down while it stays open.
        (host.childFragmentManager.findFragmentByTag("SleepTimeDialogFragment") as SleepTimerDialogFragment).dialog!!.cancel()
        val (_, again, page) = openMoreMenu()
        val timer = again.getChildAt(1).findViewById<TextView>(R.id.playing_action_subtitle)
        val first = timer.text.toString()
        idleUntil { timer.text.toString() != first }
        val then = timer.text.toString()
        // Closed as a user closes it: one sheet shows at a time, and the next test opens the menu again.
        (page.childFragmentManager.findFragmentByTag("MoreDialogFragment") as MoreDialogFragment).dialog!!.cancel()
        idleUntil { page.childFragmentManager.findFragmentByTag("MoreDialogFragment") == null }
        assertTrue("$first, then $then", first.matches(Regex("10 : 00|09 : [0-5][0-9]")) && then < first)
    }

    @Test
    fun itsAlbumRowOpensTheTracksAlbumPage() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The app's navigation, as far as where the row asks to go.
        var opened: Pair<Int, Bundle?>? = null
        activity.setNavigator(object : Navigator {
            override fun navigateFragment(fragment: Fragment) {}
            override fun navigateDeepLink(uri: Uri, bundle: Bundle?, navigator: g?) {}
            override fun navigate(id: Int, bundle: Bundle?, navigator: g?) { opened = id to bundle }
        })
        val (playing, actions) = openMoreMenu(activity)

        actions.getChildAt(3).performClick()
        idleUntil { opened != null }
        assertEquals(R.id.explore_action_to_album, opened!!.first)
        assertEquals(playing.track.album?.id, opened!!.second?.getString("album_id"))
    }
}
