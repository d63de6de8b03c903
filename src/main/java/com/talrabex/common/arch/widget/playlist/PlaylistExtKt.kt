/*
 * Extension helpers that turn a Playlist into display values: cover URLs at two crop sizes,
 * subtitle and count text, and type and ownership checks against the signed-in user's id from
 * AccountManager.
 */
package com.talrabex.common.arch.widget.playlist

import com.talrabex.common.account.AccountManager
import com.talrabex.common.arch.R
import com.talrabex.common.arch.db.entity.Playlist
import com.talrabex.common.arch.net.entity.url.CropScreenQuarterBuilder
import com.talrabex.common.arch.net.entity.url.CropSquare375Builder
import com.talrabex.common.util.ext.getString4

fun Playlist.getCoverUrl(): String {
    return urlCover.getFormatUri(CropScreenQuarterBuilder())
}

fun Playlist.getBigCoverUrl(): String {
    return urlCover.getFormatUri(CropSquare375Builder())
}

fun Playlist.getTitle(): String {
    return title
}

/**
 * For example, 12 tracks with the nickname "nick" gives "12 首·nick"; with useUserName false or an
 * empty nickname it gives "12 首".
 */
fun Playlist.getSubtitle(useUserName: Boolean): String {
    val userName = owner.nickname
    return if (useUserName && userName.isNotEmpty()) {
        "$countTracks 首·$userName"
    } else {
        "$countTracks 首"
    }
}

/**
 * Returns 1 only for a favorite playlist (type 1) owned by userId, otherwise 0; a favorite
 * playlist owned by someone else gets 0, so bindData loads its cover.
 */
fun Playlist.getPlaylistType(userId: String = AccountManager.instance.getUserId()) =
        if (isFavoritePlaylist() && userId == ownerId) 1
        else 0

fun Int.isFavoriteType() = this == 1

/**
 * Joins the count and the unit string with no separator.
 */
fun Playlist.getTrackCountText() = countTracks.toString() + getString4(R.string.search_result_track_count_unit)

fun Playlist.isPlaylistOwner() = ownerId == AccountManager.instance.getUserId()

fun Playlist.isFavoritePlaylist() = type == 1

fun Playlist.isDouyinCollectPlaylist() = type == 4

/**
 * A playlist the user collected from someone else, rather than one of their own.
 */
fun Playlist.isCollectPlaylist() = !isPlaylistOwner()
