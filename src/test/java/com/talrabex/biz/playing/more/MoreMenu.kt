/*
 * A shared helper for the More menu tests. openMoreMenu starts the player, waits for a current
 * track, adds MoreMenuHost to an activity and shows MoreDialogFragment over it. It then polls
 * until the menu's action list has at least five rows, and returns the playing track, that list
 * and the host, whose child fragment manager holds the dialog.
 */
package com.talrabex.biz.playing.more

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import appserver.PlayerStart
import appserver.PlayerStart.onPlayer
import appserver.idleUntil
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.play_page.track.right_bottom.queue.QueueFragmentProvider
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.image.ImageCache
import com.talrabex.common.tea.Page
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** The page the More menu opens over. */
class MoreMenuHost : BaseFragment(Page("track_reco")) {
    override fun getContentLayoutId() = R.layout.playing_loading_view
}

/** Opens the More menu of the playing track over a page in [activity]; gives the track, the menu's action list and the page. */
fun openMoreMenu(activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()): Triple<TrackPlayable, RecyclerView, MoreMenuHost> {
    val app = RuntimeEnvironment.getApplication()
    ImageCache.init(app)
    PlayerStart.startPlayer(app)
    idleUntil { onPlayer { PlayerController.getCurrentPlayable() } != null }
    val playing = onPlayer { PlayerController.getCurrentPlayable() } as TrackPlayable
    val host = MoreMenuHost()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, host).commitNow()

    // The provider hands the host page to the dialog. The dialog then lands in the host's child
    // fragment manager under the tag MoreDialogFragment, which is where the poll below looks for
    // it.
    MoreDialogFragment.show(object : QueueFragmentProvider { override fun getFragment(): BaseFragment = host }, playing)
    var actions: RecyclerView? = null
    // Rows appear asynchronously, so this polls until at least five are attached. By default each
    // call builds a fresh activity.
    idleUntil {
        actions = (host.childFragmentManager.findFragmentByTag("MoreDialogFragment") as? MoreDialogFragment)
            ?.dialog?.findViewById(R.id.playing_actions_view)
        (actions?.childCount ?: 0) >= 5
    }
    return Triple(playing, actions!!, host)
}
