/*
 * Turns search result entries into list-item data for albums, playlists, artists and tracks. Each
 * public mapper reads the matching field of the result's entity and converts it to a model. It
 * then attaches the result event context, builds the card text and returns null when that field is
 * absent. The two track mappers share a private title helper that colors bracketed suffixes and a
 * subtitle helper that stacks status icons. The bracket pattern and highlight color are file-level
 * values used by both.
 */
package com.talrabex.biz.search.result.net.data

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.talrabex.biz.search.SearchResources
import com.talrabex.biz.search.result.album.list.data.AlbumCardData
import com.talrabex.biz.search.result.album.list.data.AlbumItemData
import com.talrabex.biz.search.result.artist.list.data.ArtistItemData
import com.talrabex.biz.search.result.artist.list.data.ArtistViewData
import com.talrabex.biz.search.result.event.ResultEventContext
import com.talrabex.biz.search.result.playlist.list.data.PlaylistItemData
import com.talrabex.biz.search.result.playlist.list.data.PlaylistViewData
import com.talrabex.biz.search.result.track.list.data.PlaylistTrackItem
import com.talrabex.biz.search.result.track.list.data.TrackListItem
import com.talrabex.biz.search.result.track.list.data.TrackViewData
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.net.entity.artist.toArtist
import com.talrabex.common.arch.net.entity.track.toTrack
import com.talrabex.common.arch.sync.getCollectState
import com.talrabex.common.arch.tea.LoginEventContext
import com.talrabex.common.arch.widget.album.getCoverUrl
import com.talrabex.common.arch.widget.album.getReleaseDate
import com.talrabex.common.arch.widget.album.getTitle
import com.talrabex.common.arch.widget.album.getTrackCount
import com.talrabex.common.arch.widget.artist.getAvatarUrl
import com.talrabex.common.arch.widget.artist.getSearchSubtitle
import com.talrabex.common.arch.widget.artist.getTitle
import com.talrabex.common.arch.widget.collect.CollectViewData
import com.talrabex.common.arch.widget.playlist.getCoverUrl
import com.talrabex.common.arch.widget.playlist.getTitle
import com.talrabex.common.arch.widget.playlist.getTrackCountText
import com.talrabex.common.arch.widget.track.getContentAlpha
import com.talrabex.common.arch.widget.track.getCoverUrl
import com.talrabex.common.arch.widget.track.getIndexTextColor
import com.talrabex.common.arch.widget.track.getLyricsViewColor
import com.talrabex.common.arch.widget.track.getSubTitleColor
import com.talrabex.common.arch.widget.track.getSubtitle
import com.talrabex.common.arch.widget.track.getTitle
import com.talrabex.common.arch.widget.track.getTitleColor
import com.talrabex.common.arch.widget.track.insertDownloadedIcon
import com.talrabex.common.arch.widget.track.insertOriginIcon
import com.talrabex.common.arch.widget.track.insertVipIcon
import com.talrabex.common.arch.widget.track.isDownloaded
import com.talrabex.common.arch.widget.track.isOriginal
import com.talrabex.common.arch.widget.track.isUnPlayable
import com.talrabex.common.arch.widget.track.isVipOnly
import com.talrabex.common.arch.widget.track.playlist.PlaylistTrackData
import com.talrabex.common.player.queue.api.IPlayable
import com.talrabex.common.util.ext.getColor2
import kotlin.text.Regex

/**
 * The subtitle is either a fixed label or the track count, joined to the artist names, with the
 * release date appended when it is non-empty. For example, count 12, artists "A", date "R" and
 * useSubTitle false give "12 · A · R", while an empty date gives "12 · A".
 */
fun SearchResultInfo.toAlbumHolderData(eventContext: ResultEventContext, useSubTitle: Boolean = false): AlbumItemData? {
    // Returns null when the result has no entity or no album. The event context is attached to the
    // converted album before it is stored in the item.
    val album = entity?.album?.toAlbum()?.also { it.attachEventContext(eventContext) } ?: return null
    val trackCount = album.getTrackCount()
    val artistName = album.getAllArtistName()
    val releaseDate = album.getReleaseDate()
    val subTitleStr = when {
        useSubTitle -> "专辑 · $artistName"
        else -> "$trackCount · $artistName"
    }
    val subTitle = when {
        releaseDate.isNotEmpty() -> "$subTitleStr · $releaseDate"
        else -> subTitleStr
    }
    return AlbumItemData(
        AlbumCardData(
            album.getCoverUrl(),
            album.getTitle(),
            subTitle
        ),
        album
    )
}

/**
 * With useSubTitle, the owner nickname is dropped and a fixed label precedes the track count text.
 * Otherwise count text "T" and nickname "N" give "T · N".
 */
fun SearchResultInfo.toPlaylistHolderData(eventContext: ResultEventContext, useSubTitle: Boolean = false): PlaylistItemData? {
    val playlist = entity?.playlist?.toPlaylist()?.also { it.attachEventContext(eventContext) } ?: return null
    val trackCountText = playlist.getTrackCountText()
    val nickName = playlist.owner.nickname
    val subTitle = when {
        useSubTitle -> "歌单 · $trackCountText"
        else -> "$trackCountText · $nickName"
    }
    return PlaylistItemData(
        PlaylistViewData(
            playlist.getCoverUrl(),
            playlist.getTitle(),
            subTitle,
            0
        ),
        playlist
    )
}

/**
 * Uses the artist's search subtitle as is, or behind a fixed label when useSubTitle is set.
 * Returns null when the entity holds no artist.
 */
fun SearchResultInfo.toArtistHolderData(eventContext: ResultEventContext, useSubTitle: Boolean = false): ArtistItemData? {
    val artist = entity?.artist?.toArtist()?.also { it.attachEventContext(eventContext) } ?: return null
    val subTitle = artist.getSearchSubtitle()
    val showSubTitle = when {
        useSubTitle -> "音乐人 · $subTitle"
        else -> subTitle
    }
    return ArtistItemData(
        ArtistViewData(
            artist.getAvatarUrl(),
            artist.getTitle(),
            showSubTitle
        ),
        artist
    )
}

/**
 * Matches either an ASCII or a full-width opening parenthesis. Both the title helper and the
 * bracket regex build on it.
 */
private val openParen = "(\\(|（)"
private val closeParen = "(\\)|）)"
private val bracketRegex = Regex(openParen + "[^" + closeParen + "]*" + closeParen)
/**
 * Resolved once, when this file's top-level properties are first initialized, and then reused for
 * every title span.
 */
private val highlightColor = SearchResources.Color.common_base4.getColor2()

/**
 * Builds a search track row, or returns null when the result carries no track entity. The lyric
 * text comes from the meta's lyrics snippet and becomes an empty span when there is no lyrics
 * match.
 */
fun SearchResultInfo.toTrackHolderData(playable: IPlayable?, eventContext: ResultEventContext, showLyric: Boolean): TrackListItem? {
    return entity?.track?.toTrack()
        ?.also { it.attachEventContext(eventContext) }
        ?.let {
            val lyricsMatch = meta?.lyricsMatch
            // A row counts as playing when the current playable's id equals the track id. A null
            // playable makes the left side null.
            val isPlaying = playable?.playableId == it.id
            val titleColor = it.getTitleColor(isPlaying)
            val subTitleColor = it.getSubTitleColor(isPlaying)
            val title = it.getTitle(isPlaying)
            val subTitle = it.getSubtitleWithIcons()
            val coverUrl = it.getCoverUrl()
            val collectState = it.getCollectState().isCollected
            val collectViewData =
                CollectViewData(collectState, LoginEventContext(it.context, "group_collect_track"))
            val lyric = SpannableString(lyricsMatch?.snippet ?: "")
            val alpha = it.getContentAlpha(it.isUnPlayable())
            // Lyric display is turned off for tracks reported as unplayable, the same test that
            // drives the content alpha.
            val ifShowLyric = !it.isUnPlayable()
            val lyricsViewColor = it.getLyricsViewColor()
            val trackViewData = TrackViewData(
                playCount = titleColor,
                duration = subTitleColor,
                title = title,
                subTitle = subTitle,
                coverUrl = coverUrl,
                collectViewData = collectViewData,
                lyric = lyric,
                contentAlpha = alpha,
                explicit = ifShowLyric,
                rank = lyricsViewColor,
                downloaded = showLyric,
            )
            TrackListItem(trackViewData, it)
        }
}

/**
 * Builds a numbered playlist-style row for a search track, showing the given index string. Returns
 * null when there is no track entity.
 */
fun SearchResultInfo.toTrackListHolderData(
    playable: IPlayable?,
    eventContext: ResultEventContext,
    index: String,
    position: Int,
    section: Int,
    isOnTemporary: Boolean
): PlaylistTrackItem? {
    return entity?.track?.toTrack()
        ?.apply {
            // This status override runs before anything else reads the track. Every later step in
            // the chain, including the alpha and title helpers, therefore sees the changed status.
            if (isOnTemporary)
                status = 30
        }
        ?.also { it.attachEventContext(eventContext) }
        ?.let {
            // Playing state is computed once and shared by the title, title color and subtitle
            // color. The index color below is always requested with false, whatever the playing
            // state.
            val isPlaying = playable?.playableId == it.id
            PlaylistTrackItem(PlaylistTrackData (
                title = it.getTitle(isPlaying),
                subTitle = it.getSubtitleWithIcons(),
                coverUrl = it.getCoverUrl(),
                contentAlpha = it.getContentAlpha(it.isUnPlayable()),
                titleColor = it.getTitleColor(isPlaying),
                subTitleColor = it.getSubTitleColor(isPlaying) ,
                indexColor = it.getIndexTextColor(false),
                rightIconResId = position ,
                rightIconColor = section ,
                index = index
            ), it)
        }
}

/**
 * Colors the title from its first opening bracket to the end, unless the track is playing.
 */
private fun Track.getTitle(isPlaying: Boolean): CharSequence {
    // Only the first opening bracket is used. "Song (Live)" when not playing gets a span from
    // index 5 to 11, covering "(Live)". A title without a bracket, or a playing track's title,
    // comes back as the plain title.
    return with(getTitle()) {
        if (isPlaying) {
            this
        } else {
            Regex(openParen).find(this)?.run {
                SpannableString(this@with).apply {
                    // Inclusive-exclusive means text inserted at the span start takes the color,
                    // while text appended at the end does not.
                    setSpan(
                        ForegroundColorSpan(highlightColor),
                        range.first,
                        this@with.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            } ?: this
        }
    }
}

/**
 * Icons are added in a fixed order: downloaded, then VIP, then original. Each insert works on the
 * text produced by the step before it.
 */
private fun Track.getSubtitleWithIcons(): CharSequence {
    var subTitle: CharSequence = getSubtitle()
    if (isDownloaded()) {
        subTitle = subTitle.insertDownloadedIcon()
    }
    if (isVipOnly()) {
        subTitle = subTitle.insertVipIcon()
    }
    return if (isOriginal()) subTitle.insertOriginIcon() else subTitle
}

/**
 * A result group's card type is its id string, or null when the group has no id.
 */
fun SearchResultGroup.getSearchCardType(): String? = id
