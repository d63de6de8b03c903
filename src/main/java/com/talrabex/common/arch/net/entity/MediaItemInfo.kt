/*
 * Wraps one media item that is either a playlist or an album, chosen by itemType, and converts it
 * to the matching entity.
 */
package com.talrabex.common.arch.net.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.services.apm.api.a_2
import com.talrabex.common.arch.net.entity.album.AlbumEntity
import com.talrabex.common.arch.net.entity.playlist.PlaylistInfo

class MediaItemInfo : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    var itemType: String? = null

    var playlist: PlaylistInfo? = null

    var album: AlbumEntity? = null

    fun toEntity(): Any? {
        val patchProxyResult =
            PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15814)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result
        }
        // Only the exact strings "playlist" and "album" are handled, and a matching type with a
        // null payload returns null. Any other itemType, including null, passes a message to a_2.a
        // and returns null.
        return when (itemType) {
            "playlist" -> {
                playlist?.toPlaylist()
            }
            "album" -> {
                album?.toAlbum()
            }
            else -> {
                a_2.a("not support type: $itemType")
                null
            }
        }
    }
}
