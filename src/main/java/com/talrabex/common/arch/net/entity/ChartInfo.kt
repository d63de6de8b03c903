/*
 * Describes a chart with text fields, image URLs, counts and a ranked track list, and converts
 * itself into the database Chart through toChart. Most setters first ask PatchProxy and skip the
 * assignment when it reports isSupported. getTrackRankType answers per-track rank movement from a
 * map derived from trackRanks. The trackRanks setter and that lookup both lock on this instance,
 * so the map is never read half-built or kept after the list is replaced.
 */
package com.talrabex.common.arch.net.entity

import android.util.ArrayMap
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.db.entity.Chart

class ChartInfo : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var id: String = ""
        set(value) {
            // Same pattern as the other setters: a supported PatchProxy result leaves id
            // unchanged.
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15810).isSupported) {
                return
            }
            field = value
        }
    var title: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15802).isSupported) {
                return
            }
            field = value
        }

    var briefDesc: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15808).isSupported) {
                return
            }
            field = value
        }

    var desc: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15805).isSupported) {
                return
            }
            field = value
        }
    var countTracks: Int = 0

    var entranceUrl: UrlInfo = UrlInfo()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15806).isSupported) {
                return
            }
            field = value
        }
    var defaultBgUrl: UrlInfo = UrlInfo()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15812).isSupported) {
                return
            }
            field = value
        }
    var bgUrl: UrlInfo = UrlInfo()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15799).isSupported) {
                return
            }
            field = value
        }
    var coverUrl: UrlInfo = UrlInfo()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15813).isSupported) {
                return
            }
            field = value
        }
    var duration: Long = 0
    var releaseTime: Long = 0

    var period: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15803).isSupported) {
                return
            }
            field = value
        }
    /**
     * Replacing the list also clears the cached lookup map, so getTrackRankType rebuilds it from
     * the new ranks.
     */
    var trackRanks: ArrayList<RankInfo> = ArrayList()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15804).isSupported) {
                return
            }
            // Both writes happen under the same lock that getTrackRankType takes, so a reader sees
            // either the old list with its map or the new list with no map.
            synchronized(this) {
                field = value
                mTrackRankMap = null
            }
        }
    var state: CollectedInfo = CollectedInfo()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15807).isSupported) {
                return
            }
            field = value
        }
    var stats: ItemStats = ItemStats()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15811).isSupported) {
                return
            }
            field = value
        }

    var logId: String = ""
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 15800).isSupported) {
                return
            }
            field = value
        }

    var fromFeed: Boolean? = null

    /**
     * Cache of trackId to rank type; null means it has not yet been built for the current
     * trackRanks.
     */
    private var mTrackRankMap: MutableMap<String, TrackRankType?>? = null

    fun getTrackRankType(trackId: String): TrackRankType? {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(trackId), this, changeQuickRedirect, false, 15801
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as TrackRankType?
        }
        synchronized(this) {
            // The lookup map is built lazily from trackRanks on first use.
            val rankMap = mTrackRankMap ?: ArrayMap<String, TrackRankType?>().also { newMap ->
                trackRanks.forEach {
                    // A trackId that appears twice keeps the later entry, and an unrecognized
                    // rankType is stored as null.
                    newMap[it.trackId] = TrackRankType.fromValue(it.rankType)
                }
                mTrackRankMap = newMap
            }
            // Returns null both for a track absent from trackRanks and for one whose rank type was
            // not recognized; for example, rankType "up" gives UP while "rising" gives null.
            return rankMap[trackId]
        }
    }

    fun toChart(): Chart {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15809)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Chart
        }
        // The new Chart copies its values from this ChartInfo through setData.
        return Chart().apply { setData(this@ChartInfo) }
    }
}
