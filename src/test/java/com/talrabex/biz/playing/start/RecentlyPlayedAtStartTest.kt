/*
 * Plays the play tab's track as a signed-in user, then checks that the server's recently played
 * list starts with the current track.
 */
package com.talrabex.biz.playing.start

import appserver.AppServer
import appserver.PlayerStart.current
import appserver.StartedApplication
import appserver.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A signed-in user's plays go to the server's recently played. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.playing.start.recent"])
class RecentlyPlayedAtStartTest {
    @Test
    fun aTrackThatStartsPlayingIsRecordedAsRecentlyPlayed() {
        val server = AppServer.get()
        PlayTab.play(PlayTab.openSignedIn())
        // Takes the first entry of the playing_recent list in the server state, or null while that
        // key holds no list or the list is empty.
        fun recent() = (server.state["playing_recent"] as? List<*>)?.firstOrNull()
        idleUntil { recent() == current() }
        assertEquals(current(), recent())
    }
}
