/*
 * Sets the contract the playing module offers to the rest of the app. It covers navigation hooks,
 * Gson adapter setup, the player queue and its status, downloads and audio quality. It also covers
 * fetching recent plays and tracks, starting and stopping playback, and the module's lifecycle
 * through initialize and release.
 */
package com.talrabex.biz.playing

import android.content.Context
import androidx.navigation.d
import androidx.navigation.n
import com.google.gson.GsonBuilder
import com.talrabex.biz.playing.net.PlayedTrackReport
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.config.CachedConfig
import com.talrabex.common.download.Downloadable
import com.talrabex.common.download.impl.DownloadProgressSource
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.api.PlayerController
import com.talrabex.common.tea.EventContext
import io.reactivex.Observable

interface IPlayingService {
    /**
     * Pairs with removeNavigationListener, which takes the same Navigator.
     */
    fun addNavigationListener(listener: Navigator)
    fun removeNavigationListener(listener: Navigator)
    /**
     * Adds the module's adapters to the caller's builder, so it must run before that builder
     * creates the Gson instance that needs them.
     */
    fun registerTypeAdapters(gsonBuilder: GsonBuilder)
    fun setBackgroundPlayback(enable: Boolean)
    fun getNavDestinations(navController: n): List<d>
    fun getPlayQueue(): PlayerController
    fun getPlayStatus(): Int
    fun getDownloadTask(track: Downloadable): DownloadProgressSource
    fun getUserPlugin(): RepoFactory
    fun initialize(context: Context)
    fun stopPlayback()
    fun getAudioQuality(): CachedConfig<AudioQuality>
    /**
     * The tracks played lately, as the recommendation request reports them; empty when none.
     */
    fun fetchRecommendQueue(): Observable<List<PlayedTrackReport>>
    fun updateQueue(downloadableTrackList: List<DownloadableTrack>)
    fun getPlayerState(): PlayingHistoryManager?
    fun playBySource(source: PlaySource, navigator: Navigator, type: ClickType? = null)
    fun playByArtists(fragment: BaseFragment, artists: List<Artist>, eventContext: EventContext)
    /**
     * Null when no track repository is set up for the user.
     */
    fun getTrack(trackId: String): Observable<Track>?
    fun release()
}
