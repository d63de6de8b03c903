/*
 * Holds one page of collected artists, with the cursor and total count needed to page further.
 * Assignments to the cursor and the artist list pass through a proxy check first.
 */
package com.talrabex.common.arch.sync.net

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.net.BaseResponse
import com.talrabex.common.arch.net.entity.artist.NetArtist

class GetCollectArtistsResponse : BaseResponse() {

    var nextCursor: String = ""
        set(value) {
            // When the proxy result reports isSupported, the setter returns early and nextCursor
            // keeps its previous value. Otherwise the new value is stored.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 16539).isSupported) {
                return
            }
            field = value
        }

    var totalNum: Int = 0

    val hasMore: Boolean = false

    var artists: ArrayList<NetArtist> = arrayListOf()
        set(value) {
            // Same guard as nextCursor: a supported proxy result leaves the list unchanged.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 16538).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
