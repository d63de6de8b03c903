/*
 * Starts SchemeActivity with a view intent whose link carries only track id 302. It takes the
 * activity that this starts past the gates and the taste builder. It then waits until the track
 * page shows that track's name and artist, the player plays, and the play icon shows the pause
 * glyph. Tapping the icon must then leave a notification titled with the track's name.
 */
package com.talrabex.biz.playing.start

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import appserver.AppServer
import appserver.PlayerStart.onPlayer
import appserver.StartedApplication
import appserver.UserStart
import appserver.idleUntil
import com.talrabex.biz.main.main_activity.SchemeActivity
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.player.PlayerController
import com.talrabex.common.player.PlaybackState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A track opened by a link, which the link's handler builds from its id alone. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.playing.start.link"])
class LinkedTrackAtStartTest {
    @Test
    fun aLinkedTracksPageAndNotificationShowItsNameAndArtist() {
        val app = RuntimeEnvironment.getApplication()
        // setup() runs the scheme activity's lifecycle; the activity it starts is picked up next
        // from the application's started-activity queue.
        Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("luna://talrabex.com/playing?track_id=302"))).setup()
        val activity = UserStart.pastTheGates(shadowOf(app).nextStartedActivity)
        UserStart.pastTheTasteBuilder(activity)
        val track = AppServer.get().catalogue.track("302")
        fun text(id: Int) = PlayTab.trackPage(activity)?.findViewById<TextView>(id)?.text?.toString()
        fun shown() = listOf(text(R.id.playing_track_name_view), text(R.id.playing_artists_name))
        // Built from the catalogue alone: the track's name and the name of the artist found by its
        // artistId.
        val expected = listOf(track.name, AppServer.get().catalogue.artist(track.artistId).name)
        // The play icon follows the player from the page's first show: the pause glyph while it plays.
        fun icon() = (PlayTab.playIcon(activity) as TextView).text.toString()
        // The icon is a font glyph held in a string resource, so it is compared as text.
        val pause = activity.getString(R.string.iconfont_subplayer__pause)
        // All three conditions are awaited together, since each comes true at its own time after
        // the start.
        idleUntil { shown() == expected && onPlayer { PlayerController.getPlaybackState() } == PlaybackState.PLAYBACK_STATE_PLAYING && icon() == pause }
        assertEquals(expected, shown())
        assertEquals(pause, icon())
        // The notification takes it at its next refresh: the page's play icon pauses.
        PlayTab.playIcon(activity).performClick()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        fun title() = notifications.allNotifications.lastOrNull()?.extras?.getCharSequence(Notification.EXTRA_TITLE)?.toString()
        // The notification is looked for only after the tap; the wait ends when the last posted
        // one carries the track's title.
        idleUntil { title() == track.name }
        assertEquals(track.name, title())
    }
}
