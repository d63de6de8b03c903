package com.talrabex.common.arch.net.entity

import com.talrabex.common.arch.net.entity.artist.NetMyArtistState

/**
 * The short form of an artist that tracks and albums carry: id, name and the user's follow state.
 */
class NetArtistLink : BaseInfo {
    var id: String = ""
    var name: String = ""
    var state: NetMyArtistState? = null
}
