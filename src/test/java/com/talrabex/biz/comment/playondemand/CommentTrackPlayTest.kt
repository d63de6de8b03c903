package com.talrabex.biz.comment.playondemand

import android.app.Application
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.navigation.UltraNavController
import appserver.AppTestBase
import appserver.GraphNavigator
import appserver.PlayerStart
import appserver.PlayerStart.onPlayer
import appserver.idleUntil
import com.talrabex.biz.comment.CommentServiceLocator
import com.talrabex.biz.comment.R
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.navigation.setNavigator
import com.talrabex.common.arch.tea.putEventContext
import com.talrabex.common.tea.EventContext
import com.talrabex.common.tea.Scene
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.image.ImageCache
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** The comment page a message opens shows its track, whose play button puts the track next on the player. */
// its own sandbox: the started player stays here
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.talrabex.biz.comment.playondemand"])
class CommentTrackPlayTest : AppTestBase() {

    @Test
    fun theMessagesCommentPagePutsItsTrackNextFromItsPlayButton() {
        val app = RuntimeEnvironment.getApplication()
        PlayerStart.startPlayer(app)
        ImageCache.init(app)
        UserPluginStore.addPluginFactory(CommentServiceLocator.getCommentService()!!.getPlugin())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val navigator = GraphNavigator(activity, R.navigation.comment)
        activity.setNavigator(navigator)
        val link = Uri.parse("luna://talrabex.com/comment?track_id=306&from_page=message")
        val match = UltraNavController(activity).navInflater.a(R.navigation.comment).a(link)!!
        // the page that opens it hands on its event context (its scene), as the app's pages do
        val args = (match.second ?: android.os.Bundle()).apply { putEventContext(EventContext().apply { sceneName = Scene("message") }) }
        navigator.navigate(match.first!!.g(), args)
        val page = activity.supportFragmentManager.fragments.last().requireView()
        idleUntil { page.findViewById<TextView>(R.id.commentTrackTitleTv).text.toString() == "Glass Wind" }
        assertEquals("Glass Wind", page.findViewById<TextView>(R.id.commentTrackTitleTv).text.toString())

        // the started player's queue holds the catalogue's tracks, this one last (the player may have
        // come near it by now, so only the refusal below tells a failed insert)
        val next = { onPlayer { PlayerController.getNextPlayables().firstOrNull()?.playableId == "306" } }
        page.findViewById<View>(R.id.trackPlayEntrance).performClick()
        // it moves right after the current track; a failed insert would say it can't be played
        idleUntil { next() == true }
        assertTrue(next()!!)
        assertTrue(ShadowToast.getTextOfLatestToast() != app.getString(R.string.play_track_fail))
    }
}
