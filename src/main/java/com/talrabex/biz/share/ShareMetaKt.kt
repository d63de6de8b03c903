/*
 * Converts track, album, playlist and artist entities into SharePanelMeta values for the share
 * panel, and joins artist names into one subtitle string. Each converter fills the builder with an
 * id, a fixed type string, the titles and a cover URL.
 */
package com.talrabex.biz.share

import com.talrabex.common.arch.db.entity.Album
import com.talrabex.common.arch.db.entity.Artist
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.net.entity.NetArtistLink
import com.talrabex.common.arch.widget.album.getCoverUrl
import com.talrabex.common.arch.widget.artist.getAvatarUrl
import com.talrabex.common.arch.widget.artist.getFansCount
import com.talrabex.common.arch.widget.playlist.getCoverUrl
import com.talrabex.common.arch.widget.track.getCoverUrl

/**
 * No content title or subtitle is set here, so build() reuses the name and the joined artist names
 * for them.
 */
fun Track.toSharePanelMeta(): SharePanelMeta {
    return SharePanelMeta.Builder()
        .setShareId(id)
        .setShareType("track")
        .setShareTitle(name)
        .setShareSubTitle(artists.getAllArtistName())
        .setCoverUrl(getCoverUrl())
        .build()
}

fun Album.toSharePanelMeta(): SharePanelMeta {
    return SharePanelMeta.Builder()
        .setShareId(id)
        .setShareType("album")
        .setShareTitle(name)
        .setShareContentTitle("分享专辑《${name}》")
        .setShareSubTitle(artists.getAllArtistName())
        .setShareContentSubTitle(name)
        .setCoverUrl(getCoverUrl())
        .build()
}

fun Playlist.toSharePanelMeta(): SharePanelMeta {
    return SharePanelMeta.Builder()
        .setShareId(id)
        .setShareType("playlist")
        .setShareTitle(title)
        .setShareContentTitle("分享歌单｜${title}")
        .setShareSubTitle(owner.nickname)
        .setShareContentSubTitle(title)
        .setCoverUrl(getCoverUrl())
        .build()
}

/**
 * The subtitle is the fans count followed by a fixed suffix, and the avatar URL serves as the
 * cover.
 */
fun Artist.toSharePanelMeta(): SharePanelMeta {
    return SharePanelMeta.Builder()
        .setShareId(id)
        .setShareType("artist")
        .setShareTitle(name)
        .setShareContentTitle("分享音乐人｜${name}")
        .setShareSubTitle("${getFansCount()} 粉丝")
        .setShareContentSubTitle(name)
        .setCoverUrl(getAvatarUrl())
        .build()
}

private const val SEPARATOR = "\u200F, "
/**
 * Returns an empty string for an empty list and skips null entries. The separator goes only
 * between names, so [A, null, B] gives A, separator, B.
 */
fun ArrayList<NetArtistLink>.getAllArtistName(separate: String = SEPARATOR): String {
    if (isEmpty()) {
        return ""
    }
    val result = StringBuffer()
    forEach {
        it ?: return@forEach
        // Checking the buffer rather than the position keeps a skipped leading null from producing
        // a leading separator.
        if (result.isNotEmpty()) {
            result.append(separate)
        }
        result.append(it.name)
    }
    return result.toString()
}
