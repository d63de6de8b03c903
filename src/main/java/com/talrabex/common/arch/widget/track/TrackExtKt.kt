/*
 * Turns a Track into what list rows show: subtitle text with icon-font tags, colours and alpha
 * picked from the track status, cover URLs, and whole row data objects for the manage, download,
 * playlist and history lists. Subtitles are built by getSubtitle, and then the VIP and downloaded
 * marks are prepended through insertTagWithBackground and insertIcon, which place the glyph and a
 * space in front of the text. The colour helpers read the shared file-level colours, with
 * non-normal status checked before selection. The bit-rate helpers pick the best listed quality
 * not above a requested one, and updateTrackStatus copies status and VIP fields between copies of
 * one track.
 */
package com.talrabex.common.arch.widget.track

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Px
import androidx.annotation.StringRes
import com.talrabex.common.arch.db.entity.StatusCodes
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.download.DownloadableTrack
import com.talrabex.common.arch.net.entity.BitRateInfo
import com.talrabex.common.arch.net.entity.url.CropScreenQuarterBuilder
import com.talrabex.common.arch.playable.AudioQuality
import com.talrabex.common.arch.playable.toAudioQuality
import com.talrabex.common.arch.playable.toQuality
import com.talrabex.common.arch.span.RoundBackgroundSpan
import com.talrabex.common.arch.widget.track.download.DownloadTrackData
import com.talrabex.common.arch.widget.track.history.HistoryTrackData
import com.talrabex.common.arch.widget.track.manage.ManageTrackData
import com.talrabex.common.arch.widget.track.playlist.PlaylistTrackData
import com.talrabex.common.download.DownloadManager
import com.talrabex.common.download.DownloadState
import com.talrabex.common.player.quality.Quality
import com.talrabex.common.ui.iconfont.IconFontSpan
import com.talrabex.common.ui.util.DensityUtils
import com.talrabex.common.util.AppContext
import com.talrabex.common.util.ext.dimensionPixelSize
import com.talrabex.common.util.ext.dip2px
import com.talrabex.common.util.ext.getColor2
import com.talrabex.common.util.ext.getString4

/**
 * Resolved once, when the file's top-level properties are first initialised, and shared by every
 * colour helper below.
 */
private val highlightColor: Int = getColor2(com.talrabex.common.arch.R.color.common_brand)

private val dimColor: Int = getColor2(com.talrabex.common.arch.R.color.common_base6)

/**
 * Alpha for disabled rows, returned by getContentAlpha; full opacity is 1.
 */
private var dimAlpha: Float = 0.2f

fun Track.getTitle() = name

/**
 * With artists "A" and album "B" this gives "A · B", with only the album it gives "B", and with
 * original set it gives "A" and drops the album even when one exists.
 */
fun Track.getSubtitle(original: Boolean = false): String {
    val allArtists = getAllArtistName()
    val album = this.album.name

    return when {
        original -> allArtists.ifEmpty { "" }
        allArtists.isNotEmpty() && album.isNotEmpty() -> "$allArtists · $album"
        allArtists.isEmpty() && album.isNotEmpty() -> album
        allArtists.isNotEmpty() -> allArtists
        else -> ""                                                               // 都没有
    }
}

fun Track.isVipOnly() = onlyVipPlayable

fun Track.isDownloaded() = DownloadManager.getDownloadable(id) != null

fun Track.isOriginal() = isOriginal

/**
 * Same as getSubTitleWithIcon with the VIP and downloaded flags read from the track and original
 * left false.
 */
fun Track.getQueueSubTitle(): CharSequence {
    return getSubTitleWithIcon(isVipOnly(), isDownloaded())
}

fun Track.getCoverUrl() = album.urlCover.getFormatUri(CropScreenQuarterBuilder())

/**
 * Either the whole track needs VIP to download, or the given quality appears in its VIP-only
 * download list.
 */
fun Track.needVipDownload(quality: AudioQuality): Boolean {
    return onlyVipDownload || getQualityOnlyVipDownload().contains(quality)
}

/**
 * Mirrors needVipDownload for playback, but it compares against player Quality values, not
 * AudioQuality.
 */
fun Track.onlyVipCanPlay(quality: Quality): Boolean {
    return onlyVipPlayable || getQualityOnlyVipCanPlay().contains(quality)
}

/**
 * Builds the glyph, then a space, then the receiver, and styles only the range [0, glyph length),
 * so the space and the original text keep their own styling; a null colour or size leaves that
 * span out.
 */
internal fun CharSequence.insertIcon(
    @StringRes unicode: Int,
    @ColorRes color: Int?,
    @DimenRes size: Int?
): CharSequence {
    val text = getString4(unicode)
    // Example: a one-character glyph before "Artist" gives the glyph, a space and "Artist", with
    // spans over index 0 to 1.
    return SpannableStringBuilder("$text ")
        .append(this).apply {
            setSpan(IconFontSpan(AppContext.getApplication(), DensityUtils.getDensity()), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            color?.let { setSpan(ForegroundColorSpan(getColor2(it)), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
            size?.let { setSpan(AbsoluteSizeSpan(dimensionPixelSize(size)), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }
        }
}

internal fun CharSequence.insertDownloadedIcon() = insertIcon(
    com.talrabex.common.arch.R.string.iconfont_metab_downloaded1,
    com.talrabex.common.arch.R.color.common_base5,
    com.talrabex.common.arch.R.dimen.iconfont_size_16
)

/**
 * Lays out the text the same way as insertIcon, but the glyph range also gets a rounded background
 * with the given alpha and padding; a null textColor is passed through to RoundBackgroundSpan as
 * null.
 */
internal fun CharSequence.insertTagWithBackground(
    @StringRes unicode: Int,
    @ColorRes textColor: Int?,
    bold: Boolean,
    @ColorRes bgColor: Int,
    bgAlpha: Float,
    @Px horizontalPadding: Int,
    @Px verticalPadding: Int,
    @Px textPaddingEnd: Float?,
    @DimenRes size: Int?,
): CharSequence {
    val text = getString4(unicode)

    return SpannableStringBuilder("$text ")
        .append(this@insertTagWithBackground).apply {
            // the icon font is only applied when the flag is set; the tag text is always bold
            if (bold) {
                setSpan(IconFontSpan(AppContext.getApplication(), DensityUtils.getDensity()), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            size?.let { setSpan(AbsoluteSizeSpan(dimensionPixelSize(size)), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE) }

            setSpan(
                RoundBackgroundSpan(
                    textColor?.let { getColor2(it) }, getColor2(bgColor),
                    bgAlpha,
                    verticalPadding,
                    horizontalPadding,
                    textPaddingEnd
                ),
                0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
}

/**
 * VIP tag drawn in the brand colour on a 0.2-alpha brand background, with 4dp padding on each side
 * and 16dp end padding.
 */
internal fun CharSequence.insertVipIcon(): CharSequence = insertTagWithBackground(
    com.talrabex.common.arch.R.string.iconfont_search_tracklist_tag__vip,
    com.talrabex.common.arch.R.color.common_brand,
    true,
    com.talrabex.common.arch.R.color.common_brand,
    0.2f,
    dip2px(4),
    dip2px(4),
    dip2px(16).toFloat(),
    com.talrabex.common.arch.R.dimen.iconfont_size_8,
)

internal fun CharSequence.insertOriginIcon(): CharSequence = insertTagWithBackground(
    com.talrabex.common.arch.R.string.iconfont_search_tracklist_tag__original,
    com.talrabex.common.arch.R.color.common_brand,
    true,
    com.talrabex.common.arch.R.color.common_brand,
    0.2f,
    dip2px(4),
    dip2px(4),
    dip2px(16).toFloat(),
    com.talrabex.common.arch.R.dimen.iconfont_size_8,
)

/**
 * Unlike the insert helpers, this puts the tag after the text, separated by a space.
 */
internal fun CharSequence.appendVipIcon(): CharSequence {
    val icon = getString4(com.talrabex.common.arch.R.string.iconfont_search_tracklist_tag__vip)
    return SpannableString("$this $icon").apply {
        // Skips the receiver and the separating space, so for "Song" the tag spans start at 5 and
        // run to the end of the string.
        val start = this@appendVipIcon.length + 1
        val end = length
        setSpan(IconFontSpan(AppContext.getApplication(), DensityUtils.getDensity()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(
            AbsoluteSizeSpan(
                dimensionPixelSize(
                    com.talrabex.common.arch.R.dimen.iconfont_size_8
                )
            ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        val color = getColor2(com.talrabex.common.arch.R.color.common_brand)
        setSpan(
            RoundBackgroundSpan(
                color,
                color,
                0.2f,
                dip2px(4),
                dip2px(4),
                dip2px(16).toFloat()
            ), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
}

/**
 * The VIP tag is inserted first and the downloaded icon is inserted in front of it, so with both
 * flags the result reads: downloaded icon, space, VIP tag, space, subtitle. original only changes
 * the subtitle text and adds no tag.
 */
fun Track.getSubTitleWithIcon(
    vip: Boolean = false,
    downloaded: Boolean = false,
    original: Boolean = false,
): CharSequence {
    var subtitle = getSubtitle(original) as CharSequence

    if (vip) {
        subtitle = subtitle.insertVipIcon()
    }

    return if (downloaded) subtitle.insertDownloadedIcon() else subtitle
}

fun Track.isNormal() = StatusCodes.isNormal(this.status)

fun Track.isUnPlayable() = StatusCodes.isUnPlayable(this.status)

fun Track.isNoOperate() = StatusCodes.isNoOperate(this.status)

/**
 * Gives the plain function its own JVM name, because it and the extension above would both compile
 * to a static isNoOperate(Track) in the same file class.
 */
@JvmName("isNoOperateOf")
fun isNoOperate(track: Track) = track.isNoOperate()

fun Track.isInvisible() = StatusCodes.isInvisible(this.status)

/**
 * True when albumId is empty or the status is no-operate, so such tracks expose no album link even
 * if an album id exists.
 */
fun Track.isAlbumInvisible(): Boolean {
    val hasAlbum = this.albumId.isNotEmpty() && !StatusCodes.isNoOperate(this.status)
    return !hasAlbum
}

fun Track.isArtistInvisible(): Boolean {
    val hasArtist = this.artists.isNotEmpty() && !StatusCodes.isNoOperate(this.status)
    return !hasArtist
}

/**
 * A non-normal status wins over selection, so a selected non-normal track still gets the dim
 * colour.
 */
fun Track.getTitleColor(selected: Boolean): Int {
    val color = when {
        !isNormal() -> dimColor
        selected -> highlightColor
        else -> getColor2(com.talrabex.common.arch.R.color.common_base2)
    }
    return color
}

fun Track.getSubTitleColor(selected: Boolean): Int {
    val color = when {
        !isNormal() -> dimColor
        selected -> highlightColor
        else -> getColor2(com.talrabex.common.arch.R.color.common_base5)
    }
    return color
}

fun Track.getIndexTextColor(selected: Boolean): Int {
    val color = when {
        !isNormal() -> dimColor
        selected -> highlightColor
        else -> getColor2(com.talrabex.common.arch.R.color.common_base5)
    }
    return color
}

/**
 * Returns dimAlpha (0.2 unless changed) when disable is true and 1 otherwise; callers decide what
 * counts as disabled.
 */
fun Track.getContentAlpha(disable: Boolean): Float {
    return when {
        disable -> dimAlpha
        else -> 1f
    }
}

fun Track.getLyricsViewColor(): Int {
    return when {
        isUnPlayable() -> dimColor
        else -> getColor2(com.talrabex.common.arch.R.color.common_base5)
    }
}

/**
 * A null checked value is shown as unchecked, and the colours are the unselected ones because
 * selection is passed as false.
 */
fun Track.toManageViewData(checked: Boolean?): ManageTrackData {
    return ManageTrackData(
        getTitle(),
        getSubTitleWithIcon(isVipOnly(), isDownloaded()),
        getCoverUrl(),
        getTitleColor(false),
        getSubTitleColor(false),
        getContentAlpha(isUnPlayable()),
        checked ?: false
    )
}

/**
 * The downloaded icon appears only for COMPLETE entries, and rows are dimmed for invisible tracks
 * as well as unplayable ones.
 */
internal fun DownloadableTrack.toDownloadViewData(selected: Boolean): DownloadTrackData {
    return DownloadTrackData(
        track.getTitle(),
        track.getSubTitleWithIcon(
            track.isVipOnly(),
            downloadState == DownloadState.COMPLETE,
        ),
        track.getCoverUrl(),
        track.getContentAlpha(track.isUnPlayable() || track.isInvisible()),
        track.getTitleColor(selected),
        track.getSubTitleColor(selected),
    )
}

/**
 * isAlbumOrPlaylist is passed as original, so in album and playlist lists the subtitle drops the
 * album name. The index is shown as given, with no offset.
 */
fun Track.toListTrackViewData(selected: Boolean, index: Int, isAlbumOrPlaylist: Boolean): PlaylistTrackData {
    return PlaylistTrackData(
        getTitle(),
        getSubTitleWithIcon(isVipOnly(), isDownloaded(), isAlbumOrPlaylist),
        getCoverUrl(),
        getContentAlpha(isUnPlayable()),
        getTitleColor(selected),
        getSubTitleColor(selected),
        getIndexTextColor(selected),
        com.talrabex.common.arch.R.string.iconfont_metab_more,
        if (isUnPlayable()) {
            // The more-icon colour follows only unplayability, not the broader non-normal check
            // used for the text colours.
            dimColor
        } else {
            getColor2(com.talrabex.common.arch.R.color.common_base5)
        },
        index.toString()
    )
}

fun Track.toHistoryViewData(selected: Boolean): HistoryTrackData {
    return HistoryTrackData(
        getTitle(),
        getSubTitleWithIcon(isVipOnly(), isDownloaded()),
        getCoverUrl(),
        getContentAlpha(isUnPlayable()),
        getTitleColor(selected),
        getSubTitleColor(selected)
    )
}

/**
 * Walks bitRates from the last entry back and returns the first one met whose quality is at or
 * below the requested level, so ties go to the entry later in the list. Raw qualities that
 * Quality.fromServerKey cannot map are skipped, and null means no entry qualifies. With requested
 * value 3 and entry values [1, 2, 5], the entry with 2 is returned.
 */
fun Track.getSuitableBitRate(chooseQuality: AudioQuality, filterVip: Boolean): BitRateInfo? {
    // Converts the requested AudioQuality into a player Quality so it can be compared with the
    // server-keyed bit rates by numeric value.
    val q = chooseQuality.toQuality(filterVip)

    val iterator = bitRates.listIterator(bitRates.size)
    while (iterator.hasPrevious()) {
        val bitRate = iterator.previous()

        // 只返回比此音质低或相等的品质
        val quality = Quality.fromServerKey(bitRate.quality)
        if (quality != null && quality.value <= q.value) {
            return bitRate
        }
    }
    return null
}

/**
 * Runs the same search as getSuitableBitRate and then maps the chosen entry's server key back to
 * an AudioQuality; null when no entry qualifies or its key cannot be mapped.
 */
fun Track.getSuitableAudioQuality(chooseQuality: AudioQuality, filterVip: Boolean): AudioQuality? {
    var q: AudioQuality? = null
    val bitRate = getSuitableBitRate(chooseQuality, filterVip)
    if (bitRate?.quality != null) {
        val quality = Quality.fromServerKey(bitRate.quality)
        if (quality != null) {
            q = quality.toAudioQuality()
        }
    }
    return q
}

/**
 * Gives 0 when no listed bit rate is at or below the requested quality.
 */
fun Track.getQualitySize(quality: AudioQuality, filterVip: Boolean): Long {
    return getSuitableBitRate(quality, filterVip)?.size ?: 0L
}

fun Track.getQualityOnlyVipDownload(): List<AudioQuality> {
    // A null list gives an empty result, and values Quality.fromServerKey cannot map are dropped.
    return qualityOnlyVipDownload?.mapNotNull { Quality.fromServerKey(it)?.toAudioQuality() } ?: emptyList()
}

/**
 * Same conversion as getQualityOnlyVipDownload, but it keeps the player Quality values used by
 * onlyVipCanPlay.
 */
fun Track.getQualityOnlyVipCanPlay(): List<Quality> {
    return qualityOnlyVipCanPlay?.mapNotNull { Quality.fromServerKey(it) } ?: emptyList()
}

/**
 * Does nothing when the ids differ. Otherwise it copies only status and the four VIP restriction
 * fields, leaving name, album, artists and bit rates unchanged.
 */
fun Track.updateTrackStatus(track: Track) {
    if (this.id != track.id) {
        return
    }

    this.status = track.status
    this.onlyVipPlayable = track.onlyVipPlayable
    this.onlyVipDownload = track.onlyVipDownload
    this.qualityOnlyVipDownload = track.qualityOnlyVipDownload
    this.qualityOnlyVipCanPlay = track.qualityOnlyVipCanPlay
}
