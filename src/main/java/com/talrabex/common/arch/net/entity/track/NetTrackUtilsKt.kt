/*
 * Converts a network NetTrack into the database Track. toTrack makes an empty Track and hands it
 * to fillTo, which copies field by field. fillTo flattens stats into count fields, album into
 * albumId and track.album, and labelInfo into VIP flags. Nulls become false, an empty UrlInfo or
 * an empty list where the target field needs a value. Both functions and the bit-rate comparator
 * consult PatchProxy.proxy first with the top-level changeQuickRedirect, and skip their own work
 * when the result is supported.
 */
package com.talrabex.common.arch.net.entity.track

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.db.entity.Track
import com.talrabex.common.arch.net.entity.BitRateInfo
import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.player.quality.Quality

/**
 * The receiver goes into the argument array, with null passed as the instance and true as the
 * flag.
 */
fun NetTrack.toTrack(): Track {
    val result = PatchProxy.proxy(
        arrayOf<Any?>(this), null, changeQuickRedirect,
        true, 15920
    )
    if (result.isSupported) {
        return result.result as Track
    }
    val track = Track()
    fillTo(track)
    return track
}

/**
 * Overwrites the listed fields of an existing Track, and fields not named here keep their values.
 */
fun NetTrack.fillTo(track: Track) {
    if (PatchProxy.proxy(
            arrayOf<Any?>(
                this,
                track
            ), null, changeQuickRedirect, true, 15919
        ).isSupported
    ) {
        return
    }
    track.id = id
    track.name = name
    track.duration = duration
    track.timePublished = timePublished
    track.albumId = album.id
    // The source field is countComment, but the target is countComments.
    track.countComments = stats.countComment
    track.countPlayed = stats.countPlayed
    track.countCollected = stats.countCollected
    track.countShared = stats.countShared
    track.status = status
    // A null isCollected becomes false.
    track.isCollected = state.isCollected ?: false
    track.vid = vid
    track.instrumental = instrumental
    track.artists = artists
    // The album id is written both here and to track.albumId above.
    track.album.id = album.id
    track.album.name = album.name
    track.album.urlCover = album.urlCover
    // A null urlPlayerBg is replaced by a new empty UrlInfo.
    track.album.urlPlayerBg = album.urlPlayerBg ?: UrlInfo()
    track.album.releaseDate = album.releaseDate
    track.preview = preview
    track.fromFeed = fromFeed
    // Both VIP flags are true only when labelInfo exists and the flag is true, so a null labelInfo
    // gives false.
    track.onlyVipPlayable = (labelInfo?.onlyVipPlayable == true)
    track.onlyVipDownload = (labelInfo?.onlyVipDownload == true)
    // Both quality fields are copied as they are, so they are null when labelInfo is null.
    track.qualityOnlyVipDownload = labelInfo?.qualityOnlyVipCanDownload
    track.qualityOnlyVipCanPlay = labelInfo?.qualityOnlyVipCanPlay
    // True only when isOriginal is true. A null labelInfo or a false value gives false.
    track.isOriginal = (labelInfo?.isOriginal ?: false) == true

    // The list is sorted ascending by Quality.fromServerKey of each entry, and null bitRates give an
    // empty list. sortedWith is stable, so entries of equal quality keep their response order.
    track.bitRates=(bitRates?:emptyList()).sortedWith(object : Comparator<BitRateInfo> {
        // Returns a negative, zero or positive value from compareValues of the two quality keys,
        // unless a supported proxy result replaces it.
        override fun compare(a: BitRateInfo, b: BitRateInfo): Int {
            val result = PatchProxy.proxy(
                arrayOf<Any?>(a, b), this,
                changeQuickRedirect, false, 15918
            )
            if (result.isSupported) {
                return result.result as Int
            }
            return compareValues(Quality.fromServerKey(a.quality),
                Quality.fromServerKey(b.quality))
        }

    })
}

/**
 * This single top-level field is shared by both extension functions and the comparator in this
 * file.
 */
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
