/*
 * Connects the explore feature to the rest of the app by implementing its service contract.
 * Page-open requests are forwarded to static navigation helpers on fragments. Play-source type
 * strings are mapped to classes, and play-source instances are mapped to queue loaders, over the
 * same five kinds. Track menus and the choose-playlist dialog are shown through their own helpers.
 * The class keeps no state: its getters build fresh helper objects, and canOpenPlaySource
 * navigates through the service returned by ExploreServiceHolder rather than through this
 * instance.
 */
package com.talrabex.biz.explore.service

import com.talrabex.biz.explore.ExploreRepoFactory
import com.talrabex.biz.explore.ExploreResources
import com.talrabex.biz.explore.ExploreServiceHolder
import com.talrabex.biz.explore.IExploreService
import com.talrabex.biz.explore.PlaylistOperations
import com.talrabex.biz.explore.album.AlbumFragment
import com.talrabex.biz.explore.album.player.AlbumPlaySource
import com.talrabex.biz.explore.album.player.AlbumQueueLoader
import com.talrabex.biz.explore.artist.ArtistFragment
import com.talrabex.biz.explore.artist.album.ArtistAlbumFragment
import com.talrabex.biz.explore.artist.player.ArtistPlaySource
import com.talrabex.biz.explore.artist.player.ArtistQueueLoader
import com.talrabex.biz.explore.artist.track.ArtistTrackFragment
import com.talrabex.biz.explore.chart.player.ChartPlaySource
import com.talrabex.biz.explore.chart.player.ChartQueueLoader
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.TrackMenuListener
import com.talrabex.biz.explore.menu.track.TrackMenuDialogFragment
import com.talrabex.biz.explore.playlist.choose.ChoosePlaylistDialog
import com.talrabex.biz.explore.playlist.player.PlaylistPlaySource
import com.talrabex.biz.explore.playlist.player.PlaylistQueueLoader
import com.talrabex.biz.explore.radio.RadioPlaySource
import com.talrabex.biz.explore.radio.RadioPlaySourceLoader
import com.talrabex.biz.explore.tab.ExploreTabFragment
import com.talrabex.biz.me.MeServiceHolder
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.db.entity.isUser
import com.talrabex.common.arch.navigation.Navigator
import com.talrabex.common.arch.page.fragment.BaseFragment
import com.talrabex.common.arch.user_plugin.RepoFactory
import com.talrabex.common.player.PlaySource
import com.talrabex.common.player.queue.load.queue_loader.api.QueueLoader
import com.talrabex.common.tea.EventContext

class ExploreServiceImpl : IExploreService {
    /**
     * The version is whatever ExploreResources.Tab.explore holds, so it changes only when that
     * resource constant changes.
     */
    override fun getVersion(): Int = ExploreResources.Tab.explore

    override fun openExplore(navigator: Navigator) {
        ExploreTabFragment.navigateToExplore(navigator)
    }

    /**
     * A new PlaylistServiceImpl is built on each call, so each caller triggers its own repository
     * lookup at construction. It never yields null here, even though the return type is nullable.
     */
    override fun getPlaylistOperations(): PlaylistOperations? {
        return PlaylistServiceImpl()
    }

    override fun getRepoFactory(): RepoFactory? {
        return ExploreRepoFactory()
    }

    /**
     * The id goes to the album screen, so callers must pass an album id even though the method is
     * named for playlists.
     */
    override fun openPlaylistPage(navigator: Navigator, albumId: String) {
        AlbumFragment.navigateToAlbum(navigator, albumId)
    }

    /**
     * Opens the album list of the artist with the given artist id.
     */
    override fun openAlbumPage(navigator: Navigator, artistId: String) {
        ArtistAlbumFragment.navigateToArtistAlbum(navigator, artistId)
    }

    /**
     * Opens the artist's track list for the given artist id; no chart screen is involved.
     */
    override fun openChartPage(navigator: Navigator, artistId: String) {
        ArtistTrackFragment.navigateToArtistTrack(navigator, artistId)
    }

    /**
     * Opens the general artist page. canOpenPlaySource reaches this path for artist sources.
     */
    override fun openRadioPage(navigator: Navigator, artistId: String) {
        ArtistFragment.navigateToArtist(navigator, artistId)
    }

    override fun openArtistPage(navigator: Navigator, artist: Artist) {
        // Artists backed by a user account open that user's home page instead
        if (artist.isUser()) {
            // If a user-backed artist has no user info or id, the method returns silently without
            // opening anything. It does the same when no MeService is registered.
            val userId = artist.userInfo?.id ?: return
            val meService = MeServiceHolder.getMeService() ?: return
            // Both the account id and the artist id are forwarded so the home page can identify
            // the artist as well as the user.
            meService.openArtistHomePage(navigator, userId, artist.id)
        } else {
            ArtistFragment.navigateToArtist(navigator, artist.id)
        }
    }

    /**
     * Keys are matched as exact, case-sensitive strings, so "Artist" returns null. The five keys
     * are the same five types that createQueueLoader accepts.
     */
    override fun getPlaySourceClass(type: String): Class<out PlaySource>? {
        return when (type) {
            "artist" -> ArtistPlaySource::class.java
            "chart" -> ChartPlaySource::class.java
            "album" -> AlbumPlaySource::class.java
            "radio" -> RadioPlaySource::class.java
            "playlist" -> PlaylistPlaySource::class.java
            else -> null
        }
    }

    /**
     * Each loader receives the already-typed source. Any other PlaySource subtype returns null,
     * leaving the fallback to the caller.
     */
    override fun createQueueLoader(playSource: PlaySource): QueueLoader? {
        return when (playSource) {
            is ArtistPlaySource -> ArtistQueueLoader(playSource)
            is PlaylistPlaySource -> PlaylistQueueLoader(playSource)
            is AlbumPlaySource -> AlbumQueueLoader(playSource)
            is ChartPlaySource -> ChartQueueLoader(playSource)
            is RadioPlaySource -> RadioPlaySourceLoader(playSource)
            else -> null
        }
    }

    override fun openTrackMenuDialog(fragment: BaseFragment, track: Track, appendTrackFrom: String?, items: List<MenuItem>, callback: TrackMenuListener?) {
        TrackMenuDialogFragment.show(fragment, track, appendTrackFrom, items, callback)
    }

    override fun openTrackListDialog(fragment: BaseFragment, tracks: List<Track>, appendReqFrom: String?) {
        ChoosePlaylistDialog.show(fragment, tracks, appendReqFrom)
    }

    /**
     * Artist, playlist and album sources return true once navigation has been attempted, even when
     * ExploreServiceHolder yields no service and nothing opens. Chart, radio and every other
     * source return false without navigating.
     */
    override fun canOpenPlaySource(navigator: Navigator, playSource: PlaySource): Boolean {
        return when (playSource) {
            is ArtistPlaySource -> {
                ExploreServiceHolder.getExploreService()?.openRadioPage(navigator, playSource.rawId)
                // This return exits the whole function, so the value of the when expression is
                // used only by the else branch.
                return true
            }
            is PlaylistPlaySource -> {
                ExploreServiceHolder.getExploreService()?.getPlaylistOperations()?.showPlaylistDetail(navigator, playSource.rawId)
                return true
            }
            is AlbumPlaySource -> {
                ExploreServiceHolder.getExploreService()?.openPlaylistPage(navigator, playSource.rawId)
                return true
            }
            else -> false
        }
    }

    /**
     * A null context returns null without building a source, but a null artist is still passed
     * through to ArtistPlaySource. Because the result is typed Any?, callers must cast it.
     */
    override fun getArtistSource(context: EventContext?, artist: Artist?, referrerTrackId: String?): Any? {
        return context?.let {
            ArtistPlaySource(artist, it, referrerTrackId)
        }
    }

    /**
     * The list has a single entry, the artist action id.
     */
    override fun getTabTypes() : List<Int> {
        return listOf<Int>(
            ExploreResources.Id.explore_action_to_artist
        )
    }

}
