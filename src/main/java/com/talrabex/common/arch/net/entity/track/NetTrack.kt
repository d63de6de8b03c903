/*
 * Holds one track as a data object with nested album, stats, state, artist and preview data, plus
 * an optional VIP label and bit-rate list. fillTo and toTrack copy it into the database Track.
 * Identity depends on id alone: equals and hashCode both use it, so two instances with equal ids
 * count as the same in sets and maps whatever their other fields hold. The guarded setters store
 * their value only when PatchProxy.proxy reports no support, and both overrides return the proxy's
 * cast result when it does.
 */
package com.talrabex.common.arch.net.entity.track

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.BitRateInfo
import com.talrabex.common.arch.net.entity.NetArtistLink
import com.talrabex.common.arch.net.entity.VipPlayInfo
import com.talrabex.common.arch.net.entity.album.AlbumDetail

class NetTrack : BaseInfo {
    /**
     * id drives equals and hashCode. Changing it while the instance sits in a HashSet or serves as
     * a HashMap key leaves the instance filed under its old hash, so lookups miss it.
     */
    var id: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15916
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var name: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15917
                ).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * duration, timePublished and status are assigned directly, with no proxy check.
     */
    var duration: Long = 0
    var timePublished: Long = 0
    var album: AlbumDetail = AlbumDetail()

        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15914
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var stats: TrackStats = TrackStats()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15912
                ).isSupported
            ) {
                return
            }
            field = value
        }
    var status: Int = 0
    var state: TrackState = TrackState()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15909
                ).isSupported
            ) {
                return
            }
            field = value
        }

    var vid: String = ""
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15915
                ).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * Starts as an empty non-null list, so fillTo can copy it without a null check.
     */
    var artists: ArrayList<NetArtistLink> = ArrayList()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15908
                ).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * The default preview starts at 0 and has a duration of 30 * 1000.
     */
    var preview: NetTrackPreview = NetTrackPreview()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(
                        value
                    ), this, changeQuickRedirect, false, 15911
                ).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * Nullable with a null default, and fillTo copies it unchanged, null included.
     */
    var fromFeed: Boolean? = null
    var instrumental : Boolean = false
    /**
     * When this is null, fillTo sets both VIP-only flags and isOriginal to false, and sets both
     * quality fields to null.
     */
    var labelInfo : VipPlayInfo? = null
    /**
     * When this is null, fillTo stores an empty list.
     */
    var bitRates: List<BitRateInfo>? = null

    /**
     * Hashes only id, matching equals, so equal tracks always share a hash code.
     */
    override fun hashCode(): Int {
        val result = PatchProxy.proxy(
            arrayOf(), this, changeQuickRedirect, false,
            15910
        )
        if (result.isSupported) {
            return result.result as Int
        }
        return id.hashCode()
    }

    /**
     * Checks reference identity first, then compares ids. A null or non-NetTrack argument falls
     * through to false.
     */
    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(
            arrayOf<Any?>(
                other
            ), this, changeQuickRedirect, false,
            15913
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (other is NetTrack) {
            return this === other || this.id == other.id
        }
        return false
    }

    /**
     * All proxy calls in NetTrack pass this companion's field, which is separate from the
     * PlaylistInfo one.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
