/*
 * Page returned by both the following and the follower reads. Entries arrive under follow_items as
 * ArtistItemInfo and are stored in users.
 */
package com.talrabex.common.arch.sync.net

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.net.entity.ArtistItemInfo

class UserFollowListResponse() : BasePageResponse() {

    @SerializedName("follow_items")
    var users: ArrayList<ArtistItemInfo> = arrayListOf()
        set(value) {
            // When the proxy result reports isSupported, the assignment is skipped and users keeps
            // its current list.
            if (PatchProxy.proxy(arrayOf<Any>(value), this, changeQuickRedirect, false, 16566).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
