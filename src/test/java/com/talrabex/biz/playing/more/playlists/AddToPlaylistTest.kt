/*
 * Checks that picking a playlist through AddToPlaylistPresenter appends the playing track on the
 * server. It creates a playlist through the Retrofit PlaylistApi and hands the presenter a
 * TrackPlayable for track 305 and a Playlist that carries only the new id. It then reads the
 * server's playlist detail until the track appears. The app context and the explore repository
 * factory are registered first, because the presenter's append goes through those repositories.
 * The success toast is awaited last so that it does not show in a later test of the same sandbox.
 */
package com.talrabex.biz.playing.more.playlists

import android.app.Application
import appserver.AppTestBase
import appserver.idleUntil
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.explore.playlist.net.PlaylistApi
import com.talrabex.biz.playing.R
import com.talrabex.biz.playing.more.playlists.e2v.AddToPlaylistPresenter
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.playable.TrackPlayable
import com.talrabex.common.arch.user_plugin.UserPluginStore
import com.talrabex.common.net.retrofit.RetrofitClient
import com.talrabex.common.util.AppContext
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AddToPlaylistTest : AppTestBase() {
    @Test
    fun theMoreMenusPlaylistPickAppendsThePlayingTrackOnTheServer() {
        AppContext.setApplication(RuntimeEnvironment.getApplication())
        UserPluginStore.addPluginFactory(ExploreServiceHolder.getExploreService()!!.getRepoFactory()!!)
        val playlists = RetrofitClient.createService(PlaylistApi::class.java)
        // blockingFirst waits for the create call's first emission, so mine.id is set before the
        // presenter runs.
        val mine = playlists.createPlaylist("Picked from the player", false).blockingFirst().playlist
        val playing = TrackPlayable(Track().apply { id = "305" })

        AddToPlaylistPresenter(null).addTrackToPlaylist(playing, Playlist().apply { id = mine.id })

        // The append runs on the repository's io thread; the server's playlist is read until it shows.
        val added = (1..50).any {
            // Each of at most 50 rounds sleeps 100 ms before reading, so the wait ends after about
            // five seconds. any stops at the first round that finds the track.
            Thread.sleep(100)
            playlists.getPlaylistDetail(mine.id, null).blockingFirst().tracks.any { it.id == "305" }
        }
        assertTrue(added)
        // its toast is posted from that thread after the append: waited for here, or it shows in a later test of the sandbox
        val told = RuntimeEnvironment.getApplication().getString(R.string.explore_playlist_add_track_success)
        idleUntil { ShadowToast.showedToast(told) }
        assertTrue(ShadowToast.showedToast(told))
    }
}
