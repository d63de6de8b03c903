/*
 * Listener type the adapter takes; its collect click defers to ArtistListener's do-nothing
 * default.
 */
package com.talrabex.biz.playing.play_page.track.artists.dialog.adapter

import com.talrabex.common.arch.db.entity.Artist

interface ArtistActionListener : ArtistListener {
    override fun onCollectClick(artist: Artist) {
        super.onCollectClick(artist)
    }
}
