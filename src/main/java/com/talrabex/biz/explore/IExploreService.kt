/*
 * Declares what the explore feature offers other code: opening pages through a Navigator, track
 * and playlist dialogs on a BaseFragment, play-source lookups and queue loaders, and accessors for
 * a RepoFactory and PlaylistOperations. Callers get an implementation through
 * ExploreServiceHolder, and several methods return nullable results that callers must check.
 */
package com.talrabex.biz.explore

import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.TrackMenuListener
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import com.talrabex.common.tea.EventContext

interface IExploreService {
    fun getVersion(): Int

    fun createQueueLoader(playSource: PlaySource): QueueLoader?

    fun getPlaySourceClass(getClassName: String): Class<out PlaySource>?

    fun getArtistSource(
        eventContext: EventContext?,
        artist: Artist?,
        displayName: String?
    ): Any?

    fun openExplore(navigator: Navigator)

    fun openArtistPage(navigator: Navigator, artist: Artist)

    fun openPlaylistPage(navigator: Navigator, playlistId: String)

    /**
     * menuItems defaults to MenuItem.buildTrackMenu(track), evaluated on each call from the track
     * passed in. tabType and listener default to null.
     */
    fun openTrackMenuDialog(
        fragment: BaseFragment,
        track: Track,
        tabType: String? = null,
        menuItems: List<MenuItem> = MenuItem.buildTrackMenu(track),
        listener: TrackMenuListener? = null
    )

    /**
     * Despite its name, ids holds Track objects rather than id strings; id is a separate nullable
     * string.
     */
    fun openTrackListDialog(
        fragment: BaseFragment,
        ids: List<Track>,
        id: String?
    )

    fun canOpenPlaySource(navigator: Navigator, playSource: PlaySource): Boolean

    /**
     * Nullable, so callers must check for null before creating playlists or showing the create
     * dialog.
     */
    fun getPlaylistOperations(): PlaylistOperations?

    fun openAlbumPage(navigator: Navigator, albumId: String)

    /**
     * Nullable; ExploreRepoFactory in this package is one RepoFactory that builds explore
     * repositories.
     */
    fun getRepoFactory(): RepoFactory?

    fun openChartPage(navigator: Navigator, chartId: String)

    fun getTabTypes(): List<Int>

    fun openRadioPage(navigator: Navigator, radioId: String)
}
