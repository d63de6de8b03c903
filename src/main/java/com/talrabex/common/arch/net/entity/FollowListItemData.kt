/*
 * Models one follow-list item as a type string plus an EntityBundle. toEntity picks the bundle
 * slot named by that type and converts it into the matching object.
 */
package com.talrabex.common.arch.net.entity

import com.bytedance.services.apm.api.ApmReporter
import com.talrabex.common.arch.net.entity.artist.toArtist
import com.talrabex.common.arch.net.entity.track.toTrack

open class FollowListItemData : BaseInfo {
    // 有哪些类型
    /**
     * {"artist", "album", "chart", "radio", "track", "ranked_track", "playlist"}
     */
    var type: String? = null
    /**
     * If this is null, every branch of toEntity returns null.
     */
    var entity: EntityBundle? = null

    // 直接转为 相对应的类型
    fun toEntity(): Any? {
        // A known type whose bundle slot is null yields null quietly. An unknown or null type is
        // reported first and then yields null, so a null result alone doesn't tell the caller
        // which case happened.
        return when(type) {
            "artist"-> {
                entity?.artist?.toArtist()
            }
            "album"-> {
                entity?.album?.toAlbum()
            }
            "chart" -> {
                entity?.chart?.toChart()
            }
            "radio" -> {
                entity?.radio?.toRadio()
            }
            "track" -> {
                entity?.track?.toTrack()
            }
            "ranked_track" -> {
                // This branch gives a RequestContext rather than a track, so callers casting the
                // Any? result must check each type separately.
                entity?.rankedTrack?.toRankedTrack()
            }
            "playlist" -> {
                entity?.playlist?.toPlaylist()
            }
            else -> {
                ApmReporter.report("not support type: $type")
                null
            }
        }
    }


}
