/*
 * Models an artist as received from the network and is filled by Gson. The setters for id,
 * urlAvatar, name and stats first ask PatchProxy, through the companion's changeQuickRedirect,
 * whether a hotfix takes over. If one does, the backing field is left unchanged; otherwise the
 * value is stored. toArtist reads these fields to build the database entity.
 */
package com.talrabex.common.arch.net.entity.artist

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.net.entity.BaseInfo
import com.talrabex.common.arch.net.entity.UrlInfo
import com.talrabex.common.arch.net.entity.user.UserBrief

class NetArtist : BaseInfo {
    var id: String = ""
        set(value) = PatchProxy.proxy(
            arrayOf(value), this, changeQuickRedirect, false, 15871
        ).let<PatchProxyResult, Unit> {
            // A supported hotfix replaces the whole assignment, so the field keeps its previous
            // value.
            if (it.isSupported) return@let
            field = value
        }

    var urlAvatar: UrlInfo = UrlInfo()
        set(value) = PatchProxy.proxy(
            arrayOf(value), this, changeQuickRedirect, false, 15870
        ).let<PatchProxyResult, Unit> {
            if (it.isSupported) return@let
            field = value
        }
    var name: String = ""
        set(value) = PatchProxy.proxy(
            arrayOf(value), this, changeQuickRedirect, false, 15873
        ).let<PatchProxyResult, Unit> {
            if (it.isSupported) return@let
            field = value
        }
    /**
     * Null when the response omits it; toArtist then substitutes a fresh state.
     */
    var state: NetMyArtistState? = null
    var countTracks: Int = 0
    var countAlbums: Int = 0
    var stats: NetArtistStats = NetArtistStats()
        set(value) = PatchProxy.proxy(
            arrayOf(value), this, changeQuickRedirect, false, 15872
        ).let<PatchProxyResult, Unit> {
            if (it.isSupported) return@let
            field = value
        }
    var artistProfile: ArtistProfile? = null
    var fromFeed: Boolean? = null
    var searchExplainInfo: String? = null

    /**
     * Filled from the JSON key "user" rather than the property name.
     */
    @SerializedName("user")
    var userInfo: UserBrief? = null

    companion object {
        // Hotfix redirect consulted by PatchProxy
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
