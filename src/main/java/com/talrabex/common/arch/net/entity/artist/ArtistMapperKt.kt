/*
 * Converts network artist entities into the database Artist entity. The NetArtist mapping first
 * asks PatchProxy whether a hotfix handles the call, and returns that result if it does. Otherwise
 * it copies the fields, taking alias and intro from the nested profile. The NetArtistLink mapping
 * copies only id, name and any follow state.
 */
package com.talrabex.common.arch.net.entity.artist

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.talrabex.common.arch.db.entity.Artist

// Hotfix redirect consulted by PatchProxy
@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun NetArtist.toArtist(): Artist
= PatchProxy.proxy(
        arrayOf(this), null, changeQuickRedirect, true, 15874
).let<PatchProxyResult, Artist> {
    if (it.isSupported) return@let it.result as Artist
    Artist().also { artist ->
        artist.id = this.id
        artist.name = this.name
        artist.alias = this.artistProfile?.alias
        artist.intro = this.artistProfile?.intro
        artist.countTracks = this.countTracks
        artist.countAlbums = this.countAlbums
        // A missing state and a null isCollected both become false.
        artist.isCollected = this.state?.isCollected ?: false
        artist.urlAvatar = this.urlAvatar
        artist.fromFeed = this.fromFeed
        artist.userInfo = this.userInfo
        // Uses a fresh NetMyArtistState when the response gave none, so this mapping never stores
        // null here.
        artist.myArtistState = this.state ?: NetMyArtistState()
        artist.artistStats = this.stats
        artist.searchExplainInfo = this.searchExplainInfo
    }
}

/**
 * The artist a track or album links to: its id, name and the user's follow state.
 */
fun com.talrabex.common.arch.net.entity.NetArtistLink.toArtist(): Artist = Artist().also {
    it.id = id
    it.name = name
    // When the link carries no state, the Artist keeps its own default.
    state?.let { s -> it.myArtistState = s }
}
