/*
 * Gson-mapped entity that carries an item's type, a user brief, the viewer's user state and an
 * artist link. The JSON keys come from the SerializedName annotations.
 */
package com.talrabex.common.arch.net.entity

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.net.entity.user.UserBrief
import com.talrabex.common.arch.net.entity.user.UserState

class ArtistItemInfo : BaseInfo {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    @SerializedName("item_type")
    var itemType: String? = null

    @SerializedName("user")
    var user: UserBrief? = null

    @SerializedName("my_user_state")
    var userState: UserState? = null

    @SerializedName("artist")
    var artist: NetArtistLink = NetArtistLink()
        set(value) {
            // When the PatchProxy result reports isSupported, the setter returns early and the
            // artist field keeps its previous value.
            if (PatchProxy.proxy(
                    arrayOf(value),
                    this,
                    changeQuickRedirect,
                    false,
                    15828
                ).isSupported
            ) {
                return
            }
            field = value
        }
}
