/*
 * Click callbacks for artist rows; collect clicks do nothing unless overridden.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.adapter

import com.talrabex.common.arch.db.entity.Artist

interface ArtistListener {
    fun onItemClick(artist: Artist)
    fun onCollectClick(artist: Artist) = Unit
}
