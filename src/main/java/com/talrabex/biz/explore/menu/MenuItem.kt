/*
 * Describes a menu entry as a pair of string resource ids, one for its title and one for its icon,
 * and gathers shared entries together with the builders that arrange them into menus. Every entry
 * is created once as a companion val, so each list a builder returns holds references to those
 * same objects. The like and download entries are singleton subclasses that expose extra icon ids.
 * Track and artist menus change one slot based on the app channel or the follow state, while
 * playlist menus branch on ownership, on the favorite or collect check, and on the privacy flag.
 */
package com.talrabex.biz.explore.menu

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.res.ExploreResourceIds
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.util.AppInfoHolder
import com.talrabex.common.arch.widget.playlist.isDouyinCollectPlaylist
import com.talrabex.common.arch.widget.playlist.isFavoritePlaylist
import com.talrabex.common.arch.widget.playlist.isPlaylistOwner

/**
 * Menu item.
 *
 * @property titleRes resource id of title
 * @property iconRes resource id of icon
 */
open class MenuItem(
    val titleRes: Int,
    val iconRes: Int
) {

    /**
     * Because the companion is named, callers can reach it as MenuItem.TrackMenuHelper or through
     * MenuItem alone.
     */
    companion object TrackMenuHelper {

        /**
         * Points at the singleton objects so that menu lists share one instance each with any
         * other code using LikeMenuItem or DownloadMenuItem.
         */
        val likeMenu: LikeMenuItem = LikeMenuItem

        val addToQueueItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_track_menu_add_to_queue, ExploreResourceIds.StringRes.iconfont_panel_nextplay)

        val addToPlaylistItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_track_menu_add_to_playlist, ExploreResourceIds.StringRes.iconfont_metab_action_add)

        val shareItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_track_menu_share, ExploreResourceIds.StringRes.iconfont_nav_share)

        /**
         * Uses the same ids as shareItem; buildTrackMenu picks between the two by app channel.
         */
        val shareFallbackItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_track_menu_share, ExploreResourceIds.StringRes.iconfont_nav_share)

        val downloadMenu: DownloadMenuItem = DownloadMenuItem

        val viewArtistItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_track_menu_view_artist, ExploreResourceIds.StringRes.iconfont_songtab_more_artist)

        val deleteItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_track_menu_delete, ExploreResourceIds.StringRes.iconfont_metab_action_delete)

        val viewAlbumItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_track_menu_view_album, ExploreResourceIds.StringRes.iconfont_songtab_more_album)

        val followArtistItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_artist_menu_follow, ExploreResourceIds.StringRes.iconfont_panel_follow)

        val unfollowArtistItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_artist_menu_unfollow, ExploreResourceIds.StringRes.iconfont_panel_followed)

        val artistShareItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_artist_menu_share, ExploreResourceIds.StringRes.iconfont_nav_share)

        val reportArtistItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_artist_menu_report_artist, ExploreResourceIds.StringRes.iconfont_songtab_more_hidesong)

        val reportAlbumItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_artist_menu_report_album, ExploreResourceIds.StringRes.iconfont_songtab_more_hidesong)

        val addTrackItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_playlist_menu_add_track, ExploreResourceIds.StringRes.iconfont_metab_action_add)

        val editPlaylistInfoItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_playlist_menu_edit_info, ExploreResourceIds.StringRes.iconfont_panel_edit)

        val batchManageItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_playlist_menu_batch_manage_track, ExploreResourceIds.StringRes.iconfont_panel_select)

        val reportPlaylistItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_playlist_menu_report_playlist, ExploreResourceIds.StringRes.iconfont_action_report)

        val setPrivateItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_playlist_menu_set_private, ExploreResourceIds.StringRes.iconfont_panel_lock)

        val setPublicItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_playlist_menu_set_public, ExploreResourceIds.StringRes.iconfont_panel_unlock)

        val deletePlaylistItem: MenuItem = MenuItem(ExploreResourceIds.StringRes.explore_playlist_menu_delete_playlist, ExploreResourceIds.StringRes.iconfont_metab_action_delete)

        /**
         * Its title id comes from R.string, while its icon id comes from ExploreResourceIds.
         */
        val copyIdItem: MenuItem = MenuItem(R.string.explore_track_menu_copy_id, ExploreResourceIds.StringRes.iconfont_metab_copy)

        /**
         * The order is fixed: like, queue, playlist, share, download, delete, artist, album. Only
         * the share slot varies, and the app channel is read on each call.
         */
        fun buildTrackMenu(track: Track): List<MenuItem> {
            return listOf(
                likeMenu, addToQueueItem, addToPlaylistItem, if (AppInfoHolder.appChannel.isShareFallback()) shareFallbackItem else shareItem,
                downloadMenu, deleteItem, viewArtistItem, viewAlbumItem
            )
        }

        /**
         * The follow state fills the first slot: followed=true gives [unfollow, share], and false
         * gives [follow, share].
         */
        fun buildArtistMenu(followed: Boolean): List<MenuItem> {
            return listOf(
                if (followed) unfollowArtistItem else followArtistItem,
                artistShareItem
            )
        }

        /**
         * Returns a new one-item list on each call, wrapping the shared report-album entry.
         */
        fun buildReportAlbumMenu(): List<MenuItem> {
            return listOf(reportAlbumItem)
        }

        fun buildPlaylistMenu(playlist: Playlist): List<MenuItem> {
            // Ownership is checked first; a non-owner gets batch manage and report, whatever the
            // playlist type or privacy.
            val isOwner = playlist.isPlaylistOwner()
            // Favorite and collect playlists count as local; their owners get no edit-info or
            // delete entries.
            val isLocalPlaylist =  playlist.isFavoritePlaylist() || playlist.isDouyinCollectPlaylist()
            // Privacy selects the toggle entry: a private playlist offers set public, and a public
            // one offers set private.
            val isPrivate = playlist.isPrivate
            return if (!isOwner) {
                listOf(
                    batchManageItem,
                    reportPlaylistItem
                )
            } else {
                // Example: the owner of a private favorite playlist gets [addTrack, batchManage,
                // setPublic].
                if(isLocalPlaylist) {
                    listOf(
                        addTrackItem,
                        batchManageItem,
                        if (isPrivate) setPublicItem else setPrivateItem
                    )
                } else {
                    if(!isLocalPlaylist) {
                        // Example: the owner of a public ordinary playlist gets five entries:
                        // addTrack, editInfo, batchManage, setPrivate and delete.
                        listOf(
                            addTrackItem,
                            editPlaylistInfoItem,
                            batchManageItem,
                            if (isPrivate) setPublicItem else setPrivateItem,
                            deletePlaylistItem,
                        )
                    } else {
                        ApmReporter.reportError("error playlist status")
                        emptyList()
                    }
                }

            }
        }

    }

}
