/*
 * Immutable pair of an artist's cover image URL and display name, fixed in the constructor and
 * exposed only through two getters.
 */
package com.talrabex.biz.explore.artist.header

class ArtistHeaderData {
    private val artistCoverUrl: String;
    private val artistName: String;

    constructor (artistCoverUrl: String, artistName: String) {
        this.artistCoverUrl = artistCoverUrl
        this.artistName = artistName
    }

    fun getArtistName(): String {
        return artistName
    }

    fun getArtistCoverUrl(): String {
        return artistCoverUrl
    }
}
