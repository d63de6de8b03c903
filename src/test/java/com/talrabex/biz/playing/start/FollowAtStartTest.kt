/*
 * Signs a user in and waits until the track page in view shows both the follow view and the
 * current track's name. It then checks that the follow view, a LottieView, has a width and a
 * loaded composition with a text layer. Finally it clicks the view and polls the server state
 * until the current track's artist id is in the followed artists.
 */
package com.talrabex.biz.playing.start

import android.view.View
import android.widget.TextView
import appserver.AppServer
import appserver.PlayerStart.current
import appserver.StartedApplication
import appserver.idleUntil
import com.airbnb.lottie.model.layer.Layer
import com.talrabex.biz.playing.R
import com.talrabex.common.ui.LottieView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Follow on the track page, for a signed-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StartedApplication::class], instrumentedPackages = ["com.talrabex.biz.playing.start.follow"])
class FollowAtStartTest {
    @Test
    fun theFollowButtonFollowsTheTracksArtist() {
        val server = AppServer.get()
        val activity = PlayTab.openSignedIn()
        // Both helpers look the page up again on each call, because the page in view changes as
        // the queue reloads.
        fun follow() = PlayTab.trackPage(activity)?.findViewById<View>(R.id.playing_follow_view)
        fun shownName() = PlayTab.trackPage(activity)?.findViewById<TextView>(R.id.playing_track_name_view)?.text?.toString()
        // The page in view shows the playing track (the sign-in reloads the queue).
        idleUntil { follow()?.isShown == true && shownName() == server.catalogue.track(current()).name }
        // it shows: its placeholder animation with its word (a text layer)
        val shown = follow() as LottieView
        // The composition is null until it has loaded, so its layers are read only after this
        // wait.
        idleUntil { shown.composition != null }
        assertTrue(shown.width > 0 && shown.composition!!.layers.any { it.layerType == Layer.LayerType.TEXT })
        // Read after the waits, so it is the artist of the track the page shows.
        val artist = server.catalogue.track(current()).artistId
        follow()!!.performClick()
        // False when the key is missing or holds no Set.
        fun followed() = (server.state["collection_artist"] as? Set<*>)?.contains(artist) == true
        idleUntil { followed() }
        assertTrue(followed())
    }
}
