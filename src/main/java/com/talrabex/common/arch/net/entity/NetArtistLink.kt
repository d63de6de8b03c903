package com.talrabex.common.arch.net.entity

import com.google.gson.annotations.SerializedName
import com.talrabex.common.arch.net.entity.artist.NetMyArtistState
import com.talrabex.common.arch.net.entity.user.UserBrief

/**
 * The short form of an artist that tracks and albums carry: id, name and the user's follow state.
 */
class NetArtistLink : BaseInfo {
    var id: String = ""
    var name: String = ""
    var state: NetMyArtistState? = null
    var urlAvatar: UrlInfo? = null
    @SerializedName("user")
    var userInfo: UserBrief? = null
}
