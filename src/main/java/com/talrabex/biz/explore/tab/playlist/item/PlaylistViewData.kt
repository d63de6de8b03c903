/*
 * Playlist view data whose equality and hash depend only on the wrapped Playlist and its
 * requestId(), so title, cover and subtitle changes never change its identity.
 */
package com.talrabex.biz.explore.tab.playlist.item

import com.talrabex.common.arch.db.entity.Playlist

class PlaylistViewData(val playlist: Playlist,
                       coverUrl: String,
                       title: String,
                       subTitle: String,
                       type: Int):com.talrabex.common.arch.widget.playlist.PlaylistItem(coverUrl, title, subTitle, type) {


    override fun hashCode(): Int {
        // Mirrors equals by mixing the playlist hash times 31 with the requestId hash; a null
        // requestId simply adds nothing.
        var hashCode = playlist.hashCode() * 31
        playlist.requestId()?.apply {
            hashCode += this.hashCode()
        }
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        if (other !is PlaylistViewData) {
            return false
        }
        return other.playlist == playlist
                && other.playlist.requestId() == playlist.requestId()
    }
}
