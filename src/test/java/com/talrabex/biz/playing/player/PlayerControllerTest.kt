package com.talrabex.biz.playing.player

import appserver.PlayerStart.onPlayer
import appserver.PlayerStart.current
import android.app.Application
import android.content.Intent
import android.os.Looper
import appserver.AppTestBase
import appserver.PlayerStart
import com.talrabex.biz.playing.common.repo.recent.RecentPlayQueueRepo
import com.talrabex.biz.playing.navigation.deeplink.PlayingPathNavigationHandler
import com.talrabex.common.player.PlaySource
import androidx.fragment.app.FragmentActivity
import androidx.navigation.UltraNavController
import android.net.Uri
import com.talrabex.biz.playing.player.queue.source.DailyMixSource
import com.talrabex.common.player.media_player.AutoPlayMode
import com.talrabex.common.arch.user_plugin.UserPluginStore
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueFragmentProvider
import com.talrabex.biz.playing.queue.QueueDialogFragment
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.tea.Page
import com.talrabex.common.image.ImageCache
import com.talrabex.biz.playing.PlayingServiceLocator
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.player.quality.Quality
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The player as the app runs it: PlayerInitTask sets up the queue loaders and binds PlayerService,
 * which builds the player and its plug-ins and starts the Daily Mix from the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerControllerTest : AppTestBase() {

    private fun until(condition: () -> Boolean) {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
    }

    /** Runs on the player's thread, as every call on the player must. */
    /** Starts the player once per sandbox, as the app's init tasks do, and waits for its first track. */
    private fun startPlayer(): String {
        val app = RuntimeEnvironment.getApplication()
        PlayerStart.startPlayer(app)
        until { current() != null }
        return current()!!
    }

    @Test
    fun playsTheDailyMixFromTheServerAndMovesToTheNextTrack() {
        val first = startPlayer()
        assertTrue(server.catalogue.tracks.any { it.id == first })
        assertTrue(onPlayer { PlayerController.getPlaySource() } is DailyMixSource)

        onPlayer { PlayerController.removePlayable(AutoPlayMode.ClickNext) }
        until { current() != first }
        assertNotEquals(first, current())
    }

    @Test
    fun aTrackThatPlaysIsReportedToTheServerAsAPlayAction() {
        startPlayer()
        onPlayer { PlayerController.setPlayableSource(AutoPlayMode.ClickPlayButton) }
        val track = current()
        val played = {
            synchronized(server.state) { (server.state["playing_actions"] as? List<*>).orEmpty().map { it as JsonObject } }
                .filter { it["action_type"].asString == "play" && it["item_type"].asString == "track" }.map { it["item_id"].asString }
        }
        until { track in played() }
        assertTrue(track in played())
    }

    @Test
    fun nearTheEndOfTheDailyMixTheQueueLoadsMoreFromTheServer() {
        startPlayer()
        PlayerController.recoverPlayStatus(false)
        until { onPlayer { PlayerController.getPlaySource() is DailyMixSource && !PlayerController.getLoadState().isLoading } == true }
        val queue = onPlayer { PlayerController.getQueuePlayables().map { it.playableId } }!!
        // The last but one track chosen, as a tap in the queue sheet chooses it.
        onPlayer { PlayerController.setCurrentPlayable(queue[queue.size - 2]!!, queue.size - 2, AutoPlayMode.AutoPlayVariantThirteen) }
        until { onPlayer { PlayerController.getQueuePlayables().size }!! > queue.size }
        assertEquals(queue, onPlayer { PlayerController.getQueuePlayables().map { it.playableId } }!!.take(queue.size))
    }

    @Test
    fun thePlayedQueueIsKeptInTheRecentPlayDatabase() {
        startPlayer()
        val repo = UserPluginStore.getPlugin(RecentPlayQueueRepo::class.java)!!
        var sources = emptyList<PlaySource>()
        until { sources = repo.getRecentPlaySources().blockingFirst(); sources.isNotEmpty() }
        assertTrue(sources.first() is DailyMixSource)
    }

    @Test
    fun aPlayingDeepLinkPlaysItsTrack() {
        startPlayer()
        val track = server.catalogue.tracks.last().id
        val handler = PlayingPathNavigationHandler(UltraNavController(Robolectric.buildActivity(FragmentActivity::class.java).setup().get()))
        assertTrue(handler.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse("luna://luna/playing?track_id=$track"))))
        until { current() == track }
        assertEquals(track, current())
    }

    @Test
    fun theQueueSheetListsTheTracksAfterTheCurrentOneAndPlaysATappedOne() {
        startPlayer()
        // The queue may hold a track twice (earlier tests insert and reload), so the current one
        // is found by the player's index, not by its id.
        val (queue, at) = onPlayer { PlayerController.getQueuePlayables().map { it.playableId } to PlayerController.getCurrentIndex() }!!
        ImageCache.init(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = QueueHost()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()
        assertTrue(QueueDialogFragment.show(object : QueueFragmentProvider {
            override fun getFragment(): BaseFragment = host
        }))
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = host.childFragmentManager.findFragmentByTag("QueueDialogFragment") as QueueDialogFragment
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.playing_queue)
        until { list.findViewHolderForAdapterPosition(0) != null }
        val rows = (0 until list.adapter!!.itemCount).mapNotNull { (list.findViewHolderForAdapterPosition(it)?.itemView as? ViewGroup)?.findViewById<TextView>(R.id.playing_dialog_playable_title)?.text?.toString() }
        val names = queue.drop(at + 1).map { id -> server.catalogue.tracks.first { it.id == id }.name }
        assertEquals(names.take(rows.size), rows)

        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val tapped = queue[at + 2]
        until { current() == tapped }
        assertEquals(tapped, current())
        // the sheet is the overlap OverlapManager shows until it is dismissed; left open, it holds back later dialogs
        sheet.dismissDialog()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theDownloadedTracksAreRecheckedAndATrackTheServerLacksIsMarked() {
        startPlayer()
        val gone = Track().apply { id = "no_such_track" }
        val kept = Track().apply { id = server.catalogue.tracks.first().id; status = 1 }
        PlayingServiceLocator.getPlayingService()!!.updateQueue(listOf(gone, kept).map { DownloadableTrack(it, Quality.UNKNOWN, null) })
        until { gone.status == 1 && kept.status == 0 }
        assertEquals(listOf(1, 0), listOf(gone.status, kept.status))
    }

    class QueueHost : BaseFragment(Page("queue_host")) {
        override fun getContentLayoutId() = android.R.layout.simple_list_item_1
    }
}
