/*
 * Maps MenuItem actions to MenuHolderData rows, picking title, icon and colors from a track's
 * state. toHolderData gives a plain row in normal colors, while toTrackMenuHolderData dispatches
 * to a private builder for each case. Builders only choose resource ids: the accent color dims
 * rows the track cannot use, and red marks the icon of a collected, playable track. No builder
 * sets spannableTitle, so rows always take their title from titleResId.
 */
package com.talrabex.biz.explore.menu.holder

import com.talrabex.biz.explore.R
import com.talrabex.biz.explore.menu.DownloadMenuItem
import com.talrabex.biz.explore.menu.LikeMenuItem
import com.talrabex.biz.explore.menu.MenuItem
import com.talrabex.biz.explore.menu.MenuItem.TrackMenuHelper
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.sync.isCollect
import com.talrabex.common.arch.widget.track.isAlbumInvisible
import com.talrabex.common.arch.widget.track.isArtistInvisible
import com.talrabex.common.arch.widget.track.isDownloaded
import com.talrabex.common.arch.widget.track.isNoOperate
import com.talrabex.common.arch.widget.track.isUnPlayable

/**
 * These are color resource ids, passed unchanged into MenuHolderData's color fields.
 */
private val normalColorId = R.color.common_base2
private val accentColorId = R.color.common_base6
private val redColorId = R.color.common_red

/**
 * Used where no track state applies, so both colors are the normal one.
 */
fun MenuItem.toHolderData(): MenuHolderData {
    return MenuHolderData(
        titleRes,
        iconRes,
        null,
        this,
        normalColorId,
        normalColorId
    )
}

/**
 * Type checks for download and like items run before the equality matches against the shared
 * TrackMenuHelper entries. Any other item is dimmed in both title and icon when the track is
 * unplayable.
 */
fun MenuItem.toTrackMenuHolderData(track: Track): MenuHolderData {
    val isUnPlayable = track.isUnPlayable()
    return when (this) {
        is DownloadMenuItem -> this.toToggleHolderData(track)
        is LikeMenuItem -> this.toResourceHolderData(track)
        // when compares these with equals, so an item takes a branch only if it equals the shared
        // helper entry.
        TrackMenuHelper.viewAlbumItem -> this.toPlayingHolderData(track)
        TrackMenuHelper.viewArtistItem -> this.toFavoriteHolderData(track)
        TrackMenuHelper.shareFallbackItem -> this.toTrackHolderData(track)
        else -> MenuHolderData(
            titleRes,
            iconRes,
            null,
            this,
            if (isUnPlayable) accentColorId else normalColorId,
            if (isUnPlayable) accentColorId else normalColorId
        )
    }
}

/**
 * Dims on isNoOperate rather than playability; this builder is reached only for shareFallbackItem.
 */
private fun MenuItem.toTrackHolderData(track: Track): MenuHolderData {
    val color = if (isNoOperate(track)) accentColorId else normalColorId
    return MenuHolderData(
        titleRes,
        iconRes,
        null,
        this,
        color,
        color
    )
}

private fun LikeMenuItem.toResourceHolderData(track: Track): MenuHolderData {
    // Collected tracks show likeLabelRes with favoritedIconRes, and others show likeTitleRes with
    // favoriteIconRes.
    return if (track.isCollect) {
        // Unplayability wins over the red icon, so a collected but unplayable track gets the
        // accent color on both title and icon.
        if (track.isUnPlayable()) {
            MenuHolderData(
                likeLabelRes,
                favoritedIconRes,
                null,
                this,
                accentColorId,
                accentColorId
            )
        } else {
            // Collected and playable: the title stays normal and only the icon turns red.
            MenuHolderData(
                likeLabelRes,
                favoritedIconRes,
                null,
                this,
                normalColorId,
                redColorId
            )
        }
    } else {
        if (track.isUnPlayable()) {
            MenuHolderData(
                likeTitleRes,
                favoriteIconRes,
                null,
                this,
                accentColorId,
                accentColorId
            )
        } else {
            MenuHolderData(
                likeTitleRes,
                favoriteIconRes,
                null,
                this,
                normalColorId,
                normalColorId
            )
        }
    }
}

/**
 * Title and icon follow the download state, while colors depend only on playability.
 */
private fun DownloadMenuItem.toToggleHolderData(track: Track): MenuHolderData {
    val isUnPlayable = track.isUnPlayable()
    val isDownloaded = track.isDownloaded()
    val isVipDownload = track.onlyVipDownload
    return MenuHolderData(
        if (isDownloaded) downloadLabelRes else downloadTitleRes,
        when {
            isDownloaded -> {
                downloadedIconRes
            }
            isVipDownload -> {
                vipDownloadIconRes
            }
            else -> {
                downloadIconRes
            }
        },
        null,
        this,
        if (isUnPlayable) accentColorId else normalColorId,
        if (isUnPlayable) accentColorId else normalColorId
    )
}

/**
 * Title and icon never change here; only the colors dim when the track's album is invisible.
 */
private fun MenuItem.toPlayingHolderData(track: Track): MenuHolderData {
    return if (track.isAlbumInvisible()) {
        MenuHolderData(
            titleRes,
            iconRes,
            null,
            this,
            accentColorId,
            accentColorId
        )
    } else {
        MenuHolderData(
            titleRes,
            iconRes,
            null,
            this,
            normalColorId,
            normalColorId
        )
    }
}

/**
 * Same as the album case, but keyed on isArtistInvisible.
 */
private fun MenuItem.toFavoriteHolderData(track: Track): MenuHolderData {
    return if (track.isArtistInvisible()) {
        MenuHolderData(
            titleRes,
            iconRes,
            null,
            this,
            accentColorId,
            accentColorId
        )
    } else {
        MenuHolderData(
            titleRes,
            iconRes,
            null,
            this,
            normalColorId,
            normalColorId
        )
    }
}
