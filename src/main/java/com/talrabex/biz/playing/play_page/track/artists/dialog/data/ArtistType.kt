/*
 * Lists the kinds of rows in the artists dialog; only ARTIST exists.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.data

enum class ArtistType{
    ARTIST
}
