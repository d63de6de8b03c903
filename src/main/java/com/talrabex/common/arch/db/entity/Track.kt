package com.talrabex.common.arch.db.entity

import com.talrabex.common.arch.net.entity.BitRateInfo
import com.talrabex.common.arch.net.entity.NetArtistLink
import com.talrabex.common.arch.net.entity.track.NetTrackPreview
import com.talrabex.common.arch.tea.DataContext
import com.talrabex.common.tea.GroupType
import java.io.Serializable

/**
 * A track as the app holds it: filled from NetTrack (fillTo), with the player info and lyric
 * attached by the track builders. Equality and hashCode use only id.
 */
class Track : DataContext(), Grouped, Serializable, Cloneable {
    var id: String = ""
    var name: String = ""
    var duration: Long = 0
    var timePublished: Long = 0
    var albumId: String = ""
    var album: Album = Album()
    var artists: ArrayList<NetArtistLink> = ArrayList()
    var countComments: Int = 0
    var countPlayed: Int = 0
    var countCollected: Int = 0
    var countShared: Int = 0
    var status: Int = 0
    var isCollected: Boolean = false
    var vid: String = ""
    var instrumental: Boolean = false
    var preview: NetTrackPreview = NetTrackPreview()
    var fromFeed: Boolean? = null
    var onlyVipPlayable: Boolean = false
    var onlyVipDownload: Boolean = false
    var qualityOnlyVipDownload: List<String>? = null
    var qualityOnlyVipCanPlay: List<String>? = null
    var isOriginal: Boolean = false
    var bitRates: List<BitRateInfo> = emptyList()
    @Transient
    var playerInfo: VideoPlayInfo? = null
    @Transient
    var trackLyric: UserCacheEntry? = null
    /** The feed's recommendation debug text for this track, shown by the play page's debug overlay. */
    var debugInfo: String? = null

    fun attachDebugInfo(info: String?) {
        debugInfo = info
    }

    /**
     * Takes the content of [track], the same track loaded complete (names, album, artists, counts,
     * status, VIP fields, bit rates, lyric). The player info stays: the player's loaders set and
     * clear it.
     */
    fun update(track: Track) {
        name = track.name
        duration = track.duration
        timePublished = track.timePublished
        albumId = track.albumId
        album = track.album
        artists = track.artists
        countComments = track.countComments
        countPlayed = track.countPlayed
        countCollected = track.countCollected
        countShared = track.countShared
        status = track.status
        isCollected = track.isCollected
        vid = track.vid
        instrumental = track.instrumental
        preview = track.preview
        fromFeed = track.fromFeed
        onlyVipPlayable = track.onlyVipPlayable
        onlyVipDownload = track.onlyVipDownload
        qualityOnlyVipDownload = track.qualityOnlyVipDownload
        qualityOnlyVipCanPlay = track.qualityOnlyVipCanPlay
        isOriginal = track.isOriginal
        bitRates = track.bitRates
        trackLyric = track.trackLyric
    }

    override fun groupId(): String = id

    override fun groupType(): GroupType = GroupType.Track

    /**
     * A shallow copy: lists and nested objects are shared, the event context goes with it.
     */
    public override fun clone(): Track = super.clone() as Track

    fun getAllArtistName(separate: String = ", "): String = artists.joinToString(separate) { it.name }

    override fun equals(other: Any?): Boolean = this === other || (other is Track && other.id == id)

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "Track(id=$id, name=$name)"
}
